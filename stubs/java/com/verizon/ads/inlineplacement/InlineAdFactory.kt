// Stand-in for the Verizon Ads SDK inline placement (not served), under the obfuscated names the callers use: e_2 = AdSize, g_2 = InlineAdView (i = destroy, e_2 = InlineAdListener), InlineAdFactory (u = load, b = abort, e_2 = InlineAdFactoryListener); a load gives a plain "Ad" placeholder view to the caller's listener.
package com.verizon.ads.inlineplacement

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.verizon.ads.t
import com.verizon.ads.inlineplacement.e_2 as AdSize

/** AdSize */
class e_2(val width: Int, val height: Int)

/** InlineAdView */
class g_2 internal constructor(context: Context, size: AdSize, private var listener: g_2.e_2?) : FrameLayout(context) {
    /** InlineAdListener: a = onEvent, b = onResized, c = onExpanded, d = onClicked, e = onCollapsed, f = onAdLeftApplication, g = onError, h = onAdRefreshed */
    interface e_2 {
        fun a(inlineAd: g_2, name: String, value: String, map: Map<String, Any?>)
        fun b(inlineAd: g_2)
        fun c(inlineAd: g_2)
        fun d(inlineAd: g_2)
        fun e(inlineAd: g_2)
        fun f(inlineAd: g_2)
        fun g(inlineAd: g_2, error: t)
        fun h(inlineAd: g_2)
    }

    init {
        val density = resources.displayMetrics.density
        addView(TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.LTGRAY)
            setOnClickListener { listener?.d(this@g_2) }
        }, LayoutParams((size.width * density).toInt(), (size.height * density).toInt(), Gravity.CENTER))
    }

    fun i() {
        listener = null
        removeAllViews()
    }
}

class InlineAdFactory(private val context: Context, placementId: String, private val adSizes: List<AdSize>, private val listener: InlineAdFactory.e_2) {
    /** InlineAdFactoryListener: a = onLoaded, b = onError */
    interface e_2 {
        fun a(loader: InlineAdFactory, inlineAd: g_2?)
        fun b(loader: InlineAdFactory, error: t)
    }

    private var aborted = false

    fun u(inlineAdListener: g_2.e_2) {
        aborted = false
        Handler(Looper.getMainLooper()).post {
            if (!aborted) listener.a(this, g_2(context, adSizes.firstOrNull() ?: AdSize(320, 50), inlineAdListener))
        }
    }

    fun b() {
        aborted = true
    }
}
