// Stand-in for the PubMatic OpenWrap banner (not served): it loads a plain "Ad" placeholder and reports it received.
package com.pubmatic.sdk.openwrap.banner

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBRequest

class POBBannerView(context: Context, publisherId: String, profileId: Int, adUnitId: String, vararg adSizes: POBAdSize) : FrameLayout(context) {
    abstract class POBBannerViewListener {
        open fun onAdFailed(view: POBBannerView, error: POBError) {}
        open fun onAdClicked(view: POBBannerView) {}
        open fun onAdReceived(view: POBBannerView) {}
    }

    private val adSize = adSizes.firstOrNull()

    var listener: POBBannerViewListener? = null
    val adRequest: POBRequest? = POBRequest()

    /**
     * Always shows a placeholder and calls onAdReceived; the real view requests an ad over the
     * network and can report onAdFailed.
     */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            val density = resources.displayMetrics.density
            removeAllViews()
            addView(TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                setTextColor(Color.DKGRAY)
                setBackgroundColor(Color.LTGRAY)
            }, LayoutParams(((adSize?.width ?: 320) * density).toInt(), ((adSize?.height ?: 50) * density).toInt(), Gravity.CENTER))
            listener?.onAdReceived(this)
        }
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}
