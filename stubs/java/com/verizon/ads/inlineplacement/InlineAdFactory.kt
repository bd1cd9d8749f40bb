// Stand-in for the Verizon Ads SDK inline placement (not served): AdSize, InlineAdView and InlineAdFactory; a load gives a plain "Ad" placeholder view to the caller's listener.
package com.verizon.ads.inlineplacement

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.verizon.ads.ErrorInfo

class AdSize(val width: Int, val height: Int)

class InlineAdView internal constructor(context: Context, size: AdSize, private var listener: InlineAdListener?) : FrameLayout(context) {
    interface InlineAdListener {
        fun onEvent(inlineAd: InlineAdView, name: String, value: String, map: Map<String, Any?>)
        fun onResized(inlineAd: InlineAdView)
        fun onExpanded(inlineAd: InlineAdView)
        fun onClicked(inlineAd: InlineAdView)
        fun onCollapsed(inlineAd: InlineAdView)
        fun onAdLeftApplication(inlineAd: InlineAdView)
        fun onError(inlineAd: InlineAdView, error: ErrorInfo)
        fun onAdRefreshed(inlineAd: InlineAdView)
    }

    init {
        val density = resources.displayMetrics.density
        addView(TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.LTGRAY)
            setOnClickListener { listener?.onClicked(this@InlineAdView) }
        }, LayoutParams((size.width * density).toInt(), (size.height * density).toInt(), Gravity.CENTER))
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}

class InlineAdFactory(private val context: Context, placementId: String, private val adSizes: List<AdSize>, private val listener: InlineAdFactoryListener) {
    interface InlineAdFactoryListener {
        fun onLoaded(loader: InlineAdFactory, inlineAd: InlineAdView?)
        fun onError(loader: InlineAdFactory, error: ErrorInfo)
    }

    private var aborted = false

    /**
     * Unless abort is called before the posted task runs, this always delivers a placeholder
     * through onLoaded and never calls onError; the real factory requests an ad over the network
     * and can fail.
     */
    fun load(inlineAdListener: InlineAdView.InlineAdListener) {
        aborted = false
        Handler(Looper.getMainLooper()).post {
            if (!aborted) listener.onLoaded(this, InlineAdView(context, adSizes.firstOrNull() ?: AdSize(320, 50), inlineAdListener))
        }
    }

    fun abort() {
        aborted = true
    }
}
