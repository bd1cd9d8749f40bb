/*
 * Loads Google Mobile Ads content in two forms: a single banner view placed into a BannerAdView,
 * and a batch of unified native ads that are later bound into AdMobNativeAdView rows by index.
 * Both paths build their request from AdController.keywords and report requested, loaded, failed
 * and tapped events to Analytics. The created AdView is kept so onPause, onResume and onDestroy
 * can forward lifecycle calls to it. requestNativeAds must run before updateNativeAdView, because
 * binding reads the ad list and the listener that the request stores.
 */
package com.selterex.app.ads.adapters

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.selterex.app.SportsApp
import com.selterex.app.ads.Ad
import com.selterex.app.ads.AdController
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.NativeAdListener
import com.selterex.app.ads.NativeAdapter
import com.selterex.app.ads.adKey
import com.selterex.app.ads.isRectangle
import com.selterex.app.ads.onNativeAdFailed
import com.selterex.app.analytics.Analytics
import com.selterex.app.ui.views.ad.AdMobNativeAdView
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.Converter
import com.sports.scores.football.schedule.new_england.patriots.R
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class AdMobBannerAdapter(override val ad: Ad) : BannerAdapter, NativeAdapter {

    /**
     * Each unit id comes from adKey with a string resource and a fallback constant; the rectangle
     * unit shares the banner fallback.
     */
    private val bannerAdUnitId = adKey(R.string.key_admob_banner, TEST_BANNER)
    private val nativeAdUnitId = adKey(R.string.key_admob_native, TEST_NATIVE)
    private val rectangleAdUnitId = adKey(R.string.key_admob_rectangle, TEST_BANNER)

    /**
     * Checked by the native ad callback: while it is set, delivered native ads are discarded.
     */
    override val loading = AtomicBoolean()
    /**
     * Assigned in requestNativeAds before loading starts; the native callback reads its isLoading
     * to detect the end of a batch.
     */
    private lateinit var adLoader: AdLoader
    private var adView: AdView? = null
    private var listener: NativeAdListener? = null
    /**
     * Replaced as a whole when a batch completes and emptied on destroy; updateNativeAdView picks
     * from it.
     */
    private var nativeAds: List<UnifiedNativeAd> = listOf()
    private val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
    /**
     * Shared by every native request: video starts muted, the AdChoices icon sits bottom left, and
     * landscape media is requested.
     */
    private val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .build()

    /**
     * Asks for an anchored adaptive banner as wide as the default display in the current
     * orientation.
     */
    private fun getAdaptiveBannerSize(context: Context): AdSize {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // Converts the width from pixels to density-independent units, which the adaptive size
        // call expects; for example, 1080 px at density 2.625 gives 411.
        val adWidthPixels = (outMetrics.widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidthPixels)
    }

    private fun buildAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        for (word in AdController.keywords) {
            builder.addKeyword(word)
        }
        return builder.build()
    }

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {
        Timber.d("requestAndDisplayBannerAd, key=$bannerAdUnitId")
        val adView = AdView(container.context)
        // Rectangle placements use the fixed medium rectangle and their own unit id; other
        // placements get an adaptive banner sized to the screen width.
        val adSize = if (isRectangle) {
            adView.adUnitId = rectangleAdUnitId
            AdSize.MEDIUM_RECTANGLE
        } else {
            adView.adUnitId = bannerAdUnitId
            getAdaptiveBannerSize(container.context)
        }
        adView.adSize = adSize
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                Analytics.shared.adTapped(ad)
            }
            override fun onAdLoaded() {
                super.onAdLoaded()
                Timber.d("onAdsLoaded")
                // The banner is added only after it loads; its height is the ad height scaled by
                // Converter.getDensity() plus one, so a 250-high rectangle with factor 2.0 gets
                // 501.
                container.addBanner(adView, (adSize.height * Converter.getDensity()).toInt() + 1)
                listener.onBannerLoaded(this@AdMobBannerAdapter)
                Analytics.shared.adLoaded(ad)
            }
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                super.onAdFailedToLoad(errorCode)
                Timber.w("onAdFailedToLoad, errorCode=$errorCode")
                listener.onBannerFailed(this@AdMobBannerAdapter)
                Analytics.shared.adFailed(ad)
            }
        }
        this.adView = adView
        // A throw from loadAd is logged and reported as a failure, yet the request is still
        // counted in Analytics below.
        try {
            adView.loadAd(buildAdRequest())
        } catch (e: Throwable) {
            Timber.w(e)
            listener.onBannerFailed(this)
        }
        Analytics.shared.adRequested(ad)
    }

    /**
     * Binds the ad that AdController.pickByIndex returns for this index; a non-matching view or a
     * null ad is only logged. Exceptions go to the stored listener, which stays null until
     * requestNativeAds runs.
     */
    override fun updateNativeAdView(view: ViewGroup, index: Int) {
        try {
            val ad = AdController.pickByIndex(index, nativeAds)
            if (view is AdMobNativeAdView && ad != null) {
                Timber.d("updateNativeAdView")
                view.bindAd(ad)
            } else Timber.w("updateNativeAdView failed, ad=$ad, view=${view.javaClass.canonicalName}")
        } catch (e: Throwable) {
            Timber.e(e)
            listener?.onNativeAdFailed(this)
        }
    }

    override fun requestNativeAds(context: Context, listener: NativeAdListener) {
        Timber.d("requestNativeAd, key=$nativeAdUnitId")
        this.listener = listener
        val ads: MutableList<UnifiedNativeAd> = mutableListOf()
        adLoader = AdLoader.Builder(context, nativeAdUnitId)
                .forUnifiedNativeAd {
                    Timber.d("adLoader returned, error? ${loading.get()}")
                    if (loading.get()) return@forUnifiedNativeAd
                    ads.add(it)
                    // The batch is published only once the loader stops loading, so the listener
                    // fires once with every ad received; the callback reads adLoader, so it must
                    // be assigned before loads start.
                    if (!adLoader.isLoading) {
                        Timber.d("onAdsLoaded")
                        nativeAds = ads
                        listener.onNativeAdLoaded(this)
                        Analytics.shared.adLoaded(ad)
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) { this@AdMobBannerAdapter.onNativeAdFailed(listener, this@AdMobBannerAdapter, errorCode) }
                    override fun onAdClicked() {
                        super.onAdClicked()
                        Analytics.shared.adTapped(ad)
                    }
                })
            .withNativeAdOptions(nativeAdOptions)
            .build()
        // Requests AdController.cycleLength ads in one call; the callback above runs once per
        // delivered ad.
        adLoader.loadAds(buildAdRequest(), AdController.cycleLength)
        Analytics.shared.adRequested(ad)
    }

    /**
     * Destroys the banner and every loaded native ad; errors are logged and do not reach the
     * caller.
     */
    override fun onDestroy() {
        try {
            Timber.d("onDestroy")
            adView?.destroy()
            for (ad in nativeAds) ad.destroy()
            nativeAds = listOf()
        } catch (e: Throwable) { Timber.e(e) }
    }

    override fun onPause() {
        try {
            adView?.pause()
        } catch (e: Throwable) { Timber.e(e) }
    }

    override fun onResume() {
        try {
            adView?.resume()
        } catch (e: Throwable) { Timber.e(e) }
    }

    companion object {

        // Fallback ad unit ids used when no key is configured
        private const val TEST_BANNER = "ca-app-pub-0000000000000000/0000000000"
        private const val TEST_NATIVE = "ca-app-pub-0000000000000000/1111111111"

        /**
         * Starts the Mobile Ads SDK with the application context.
         */
        fun initializeSdk() {
            MobileAds.initialize(SportsApp.instance().applicationContext)
        }
    }

}
