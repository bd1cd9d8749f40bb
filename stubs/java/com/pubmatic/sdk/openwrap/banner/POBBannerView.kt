// Stand-in for the PubMatic OpenWrap banner (not served), under the obfuscated names the callers use: X() = loadAd, H() = destroy; c_2 = POBBannerViewListener (c = onAdClicked, d = onAdReceived, b = onAdFailed); it loads a plain "Ad" placeholder and reports it received.
package com.pubmatic.sdk.openwrap.banner

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.d_2
import com.pubmatic.sdk.openwrap.core.POBRequest

class POBBannerView(context: Context, publisherId: String, profileId: Int, adUnitId: String, vararg adSizes: POBAdSize) : FrameLayout(context) {
    abstract class c_2 {
        open fun b(view: POBBannerView, error: d_2) {}
        open fun c(view: POBBannerView) {}
        open fun d(view: POBBannerView) {}
    }

    private val adSize = adSizes.firstOrNull()

    var listener: c_2? = null
    val adRequest: POBRequest? = POBRequest()

    fun X() {
        Handler(Looper.getMainLooper()).post {
            val density = resources.displayMetrics.density
            removeAllViews()
            addView(TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                setTextColor(Color.DKGRAY)
                setBackgroundColor(Color.LTGRAY)
            }, LayoutParams(((adSize?.width ?: 320) * density).toInt(), ((adSize?.height ?: 50) * density).toInt(), Gravity.CENTER))
            listener?.d(this)
        }
    }

    fun H() {
        listener = null
        removeAllViews()
    }
}
