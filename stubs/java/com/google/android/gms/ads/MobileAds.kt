// Stand-in for the Google Mobile Ads SDK 19.x (not served): a banner loads a plain "Ad" placeholder and reports success to the caller's AdListener.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    fun initialize(context: Context) {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * The SDK works out the height from the screen; this stub picks 90 for widths of 728 or
         * more and 50 otherwise. For example, a width of 320 gives an AdSize of 320 by 50.
         */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, if (width >= 728) 90 else 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun addKeyword(keyword: String): Builder = this
        fun build(): AdRequest = AdRequest()
    }
}

class LoadAdError

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: LoadAdError) {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

class VideoOptions private constructor() {
    class Builder {
        fun setStartMuted(startMuted: Boolean): Builder = this
        fun build(): VideoOptions = VideoOptions()
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    /**
     * Keeps the SDK's checks for a size and an ad unit id, but then always shows a placeholder and
     * calls onAdLoaded; no failure callback is ever made.
     */
    fun loadAd(request: AdRequest) {
        val size = checkNotNull(adSize) { "The ad size must be set before loadAd is called." }
        checkNotNull(adUnitId) { "The ad unit ID must be set before loadAd is called." }
        Handler(Looper.getMainLooper()).post {
            val density = resources.displayMetrics.density
            removeAllViews()
            addView(placeholder(context), LayoutParams((size.width * density).toInt(), (size.height * density).toInt(), Gravity.CENTER))
            adListener?.onAdLoaded()
        }
    }

    fun pause() {}
    fun resume() {}

    fun destroy() {
        adListener = null
        removeAllViews()
    }
}

class AdLoader private constructor(private val onAd: (UnifiedNativeAd) -> Unit) {
    var isLoading = false
        private set

    fun loadAds(request: AdRequest, count: Int) {
        isLoading = true
        Handler(Looper.getMainLooper()).post {
            for (i in 1..count) {
                isLoading = i < count
                onAd(UnifiedNativeAd())
            }
            isLoading = false
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onAd: (UnifiedNativeAd) -> Unit = {}

        fun forUnifiedNativeAd(listener: (UnifiedNativeAd) -> Unit): Builder = apply { onAd = listener }
        fun withAdListener(listener: AdListener): Builder = this
        fun withNativeAdOptions(options: NativeAdOptions): Builder = this
        fun build(): AdLoader = AdLoader(onAd)
    }
}

internal fun placeholder(context: Context) = TextView(context).apply {
    text = "Ad"
    gravity = Gravity.CENTER
    setTextColor(Color.DKGRAY)
    setBackgroundColor(Color.LTGRAY)
}
