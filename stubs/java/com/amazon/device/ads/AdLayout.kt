// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads, not served): an AdLayout loads a plain "Ad" placeholder and reports success to the caller's AdListener.
package com.amazon.device.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

object AdRegistration {
    fun setAppKey(appKey: String) {}
    fun enableTesting(enabled: Boolean) {}
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val SIZE_300x250 = AdSize(300, 250)
        val SIZE_728x90 = AdSize(728, 90)
        val SIZE_AUTO = AdSize(-1, 50)
    }
}

class AdTargetingOptions {
    fun enableGeoLocation(enabled: Boolean): AdTargetingOptions = this
}

interface Ad

class AdProperties internal constructor()

class AdError(val message: String?)

interface AdListener {
    fun onAdLoaded(ad: Ad, adProperties: AdProperties)
    fun onAdFailedToLoad(ad: Ad, e: AdError?)
    fun onAdExpanded(ad: Ad)
    fun onAdCollapsed(ad: Ad)
    fun onAdDismissed(ad: Ad)
}

class AdLayout(context: Context, private val adSize: AdSize) : FrameLayout(context), Ad {
    private var listener: AdListener? = null

    fun setListener(listener: AdListener?) {
        this.listener = listener
    }

    fun enableAutoShow() {}

    /**
     * Unlike the Amazon SDK, loadAd never requests an ad and ignores its options: it posts a grey
     * "Ad" placeholder, always calls onAdLoaded and always returns true, so onAdFailedToLoad is
     * never called.
     */
    fun loadAd(options: AdTargetingOptions): Boolean {
        Handler(Looper.getMainLooper()).post {
            val density = resources.displayMetrics.density
            val width = if (adSize.width < 0) LayoutParams.MATCH_PARENT else (adSize.width * density).toInt()
            removeAllViews()
            addView(TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                setTextColor(Color.DKGRAY)
                setBackgroundColor(Color.LTGRAY)
            }, LayoutParams(width, (adSize.height * density).toInt(), Gravity.CENTER))
            listener?.onAdLoaded(this, AdProperties())
        }
        return true
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}
