// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): banners and native banners load placeholder content and report success to the caller's listener.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

object AudienceNetworkAds {
    private var initialized = false

    fun isInitialized(context: Context): Boolean = initialized

    fun buildInitSettings(context: Context): InitSettingsBuilder = InitSettingsBuilder()

    class InitSettingsBuilder internal constructor() {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener): InitSettingsBuilder = apply { this.listener = listener }

        // Unlike the Audience Network SDK, which initialises in the background, this marks the SDK
        // as initialised at once. It then posts onInitialized on the main thread.
        fun initialize() {
            initialized = true
            Handler(Looper.getMainLooper()).post { listener?.onInitialized(InitResult()) }
        }
    }

    interface InitListener {
        fun onInitialized(result: InitResult?)
    }

    class InitResult internal constructor()
}

object AdSettings {
    fun turnOnSDKDebugger(context: Context) {}
    fun setTestMode(testMode: Boolean) {}
}

interface Ad

class AdError(val errorCode: Int, val errorMessage: String?)

interface AdListener {
    fun onError(ad: Ad?, error: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad?)
}

class AdSize private constructor(val height: Int) {
    companion object {
        val BANNER_HEIGHT_50 = AdSize(50)
        val BANNER_HEIGHT_90 = AdSize(90)
        val RECTANGLE_HEIGHT_250 = AdSize(250)
    }
}

class AdView(context: Context, placementId: String, private val adSize: AdSize) : FrameLayout(context), Ad {
    fun buildLoadAdConfig(): LoadConfigBuilder = LoadConfigBuilder()

    /**
     * Ignores the placement id and makes no request: a grey placeholder of the size's height is
     * shown and onAdLoaded always fires. onError is never called.
     */
    fun loadAd(config: LoadConfig) {
        Handler(Looper.getMainLooper()).post {
            removeAllViews()
            addView(placeholder(context), LayoutParams(LayoutParams.MATCH_PARENT, (adSize.height * resources.displayMetrics.density).toInt()))
            config.listener?.onAdLoaded(this)
        }
    }

    fun destroy() {
        removeAllViews()
    }

    class LoadConfigBuilder internal constructor() {
        private var listener: AdListener? = null

        fun withAdListener(listener: AdListener): LoadConfigBuilder = apply { this.listener = listener }
        fun build(): LoadConfig = LoadConfig(listener)
    }

    class LoadConfig internal constructor(internal val listener: AdListener?)
}

class NativeBannerAd(context: Context, placementId: String) : Ad {
    /**
     * These texts are fixed here, whereas the SDK takes them from the ad that was served.
     */
    val adHeadline: String = "Ad"
    val adBodyText: String = "Advertisement"
    val adCallToAction: String = "Open"
    val sponsoredTranslation: String = "Sponsored"

    fun hasCallToAction(): Boolean = true

    fun buildLoadAdConfig(): LoadConfigBuilder = LoadConfigBuilder()

    fun loadAd(config: LoadConfig) {
        Handler(Looper.getMainLooper()).post { config.listener?.onAdLoaded(this) }
    }

    fun destroy() {}

    /**
     * Only puts a placeholder into the icon view. The clickable views are ignored, so tapping them
     * does nothing, unlike the SDK, which registers them for clicks.
     */
    fun registerViewForInteraction(adLayout: NativeAdLayout, icon: MediaView, clickableViews: List<View>) {
        icon.removeAllViews()
        icon.addView(placeholder(icon.context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    class LoadConfigBuilder internal constructor() {
        private var listener: NativeAdListener? = null

        fun withAdListener(listener: NativeAdListener): LoadConfigBuilder = apply { this.listener = listener }
        fun build(): LoadConfig = LoadConfig(listener)
    }

    class LoadConfig internal constructor(internal val listener: NativeAdListener?)
}

class NativeAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle)

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle)

class AdOptionsView(context: Context, ad: NativeBannerAd, adLayout: NativeAdLayout?) : FrameLayout(context)

private fun placeholder(context: Context) = TextView(context).apply {
    text = "Ad"
    gravity = Gravity.CENTER
    setTextColor(Color.DKGRAY)
    setBackgroundColor(Color.LTGRAY)
}
