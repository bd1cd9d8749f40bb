/*
 * Wraps the Audience Network SDK as both a banner ad source and a native ad source for the app's
 * ad layer. A banner request builds an AdView whose key and height depend on isRectangle and on
 * whether the device is a tablet, and hands the view to the container only once it has loaded. A
 * native request starts AdController.cycleLength NativeBannerAd loads and publishes the batch to
 * the listener when that many have loaded. updateNativeAdView later binds one stored banner into a
 * FacebookNativeAdView by index. The companion gates everything on isAdsEnabled and starts the
 * SDK.
 */
package com.selterex.app.ads.adapters

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.selterex.app.SportsApp
import com.selterex.app.ads.AdController
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.NativeAdapter
import com.selterex.app.ads.adKey
import com.selterex.app.ads.isRectangle
import com.selterex.app.analytics.Analytics
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.ui.views.ad.FacebookNativeAdView
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import timber.log.Timber as Log
import java.util.concurrent.atomic.AtomicBoolean

class FacebookAdapter(override val ad: com.selterex.app.ads.Ad) : BannerAdapter, NativeAdapter {

    /**
     * Holds the published batch; it is replaced whole, only once a full cycle has loaded, so
     * readers never see a partly filled list.
     */
    private var nativeBanners = listOf<NativeBannerAd>()
    /**
     * Resolved once at construction, while the other two keys are getters that are recomputed on
     * each access.
     */
    private val rectangleKey: String = adKey(R.string.key_facebook_rectangle)
    private val bannerKey: String
        get() = adKey(R.string.key_facebook_banner)
    private val nativeBannerKey: String
        get() = adKey(R.string.key_facebook_native_banner)
    /**
     * Only the most recent banner view is kept, and it is the one onDestroy releases.
     */
    private var adView: AdView? = null
    /**
     * Remembered so that updateNativeAdView can report a bind failure to whoever last called
     * requestNativeAds.
     */
    private var listener: com.selterex.app.ads.NativeAdListener? = null

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {
        // When ads are disabled, the listener fails at once, and no request or analytics event is
        // made.
        if (!isAdsEnabled) {
            Log.w("invalid app")
            listener.onBannerFailed(this)
            return
        }
        // Example: a non-rectangle ad gets the banner key with height 90 on a tablet or 50 on a
        // phone; a rectangle always uses height 250.
        val (key, size) = when {
            isRectangle -> rectangleKey to AdSize.RECTANGLE_HEIGHT_250
            else -> bannerKey to if (AppUtils.isTablet(container.context)) AdSize.BANNER_HEIGHT_90 else AdSize.BANNER_HEIGHT_50
        }
        val bannerView = AdView(container.context, key, size)
        adView = bannerView
        bannerView.loadAd(bannerView.buildLoadAdConfig()
            .withAdListener(object : AdListener {

                override fun onLoggingImpression(ad: Ad?) {}

                // The view joins the container only on load, so a failed request leaves the
                // container untouched.
                override fun onAdLoaded(ad: Ad?) {
                    container.addBanner(bannerView, this@FacebookAdapter.ad)
                    Log.d("onAdLoaded")
                    listener.onBannerLoaded(this@FacebookAdapter)
                    Analytics.shared.adLoaded(this@FacebookAdapter.ad)
                }

                override fun onAdClicked(ad: Ad?) {
                    Analytics.shared.adTapped(this@FacebookAdapter.ad)
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    Log.w("onError ${error?.errorCode} ${error?.errorMessage}")
                    listener.onBannerFailed(this@FacebookAdapter)
                    Analytics.shared.adFailed(this@FacebookAdapter.ad)
                }
            }).build())
        // The requested event is recorded right after loadAd is issued; the loaded or failed
        // events arrive later from the callbacks.
        Analytics.shared.adRequested(ad)
    }

    override fun updateNativeAdView(view: ViewGroup, index: Int) {
        try {
            // A null pick or a view of another type only logs a warning here and does not notify
            // the listener.
            val ad = AdController.pickByIndex(index, nativeBanners)
            if (view is FacebookNativeAdView && ad != null) {
                Log.d("updateNativeAdView")
                view.bindAd(ad)
            } else {
                Log.w("updateNativeAdView failed, ad=$ad, view=${view::class.java.canonicalName}")
            }
        } catch (e: Throwable) {
            Log.e(e)
            listener?.onNativeAdFailed(this)
        }
    }

    override fun requestNativeAds(context: Context, listener: com.selterex.app.ads.NativeAdListener) {
        // A local accumulator shared by every callback of this call; the field is swapped to it
        // once it is full.
        val nativeBanners = mutableListOf<NativeBannerAd>()
        this.listener = listener
        // Example: with cycleLength 3, three requests go out, and on the third onAdLoaded the list
        // reaches size 3, the field is replaced and onNativeAdLoaded fires.
        repeat(AdController.cycleLength) {
            val nativeBanner = NativeBannerAd(context, nativeBannerKey)
            nativeBanner.loadAd(nativeBanner.buildLoadAdConfig().withAdListener(object : NativeAdListener {

                override fun onMediaDownloaded(ad: Ad?) {}

                override fun onAdLoaded(ad: Ad?) {
                    nativeBanners += nativeBanner
                    if (nativeBanners.size >= AdController.cycleLength) {
                        this@FacebookAdapter.nativeBanners = nativeBanners
                        listener.onNativeAdLoaded(this@FacebookAdapter)
                    }
                    Analytics.shared.adLoaded(this@FacebookAdapter.ad)
                }

                override fun onLoggingImpression(ad: Ad?) {}

                override fun onAdClicked(ad: Ad?) {
                    Analytics.shared.adTapped(this@FacebookAdapter.ad)
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    Log.w("onError ${error?.errorCode} ${error?.errorMessage}")
                    // Each failed request reports on its own, so a single call can produce several
                    // failure callbacks.
                    listener.onNativeAdFailed(this@FacebookAdapter)
                    Analytics.shared.adFailed(this@FacebookAdapter.ad)
                }
            }).build())
        }
        Analytics.shared.adRequested(ad)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * Errors from destroying SDK objects are logged, not rethrown, so teardown never throws to the
     * caller.
     */
    override fun onDestroy() {
        try {
            adView?.destroy()
            nativeBanners.forEach { it.destroy() }
        } catch (e: Throwable) {
            Log.e(e)
        }
    }

    /**
     * Part of the adapter interface; this class itself neither reads nor sets it.
     */
    override val loading = AtomicBoolean()

    companion object {

        // Test devices always get ads; other devices get them only when AppHelper reports an
        // install from Google Play.
        val isAdsEnabled: Boolean
            get() {
                return when {
                    AppUtils.isTestDevice(SportsApp.instance) -> true
                    else -> AppHelper.instance.isInstalledFromGooglePlay
                }
            }

        // Does nothing when ads are disabled or the SDK already reports itself initialized; on
        // test devices the debugger and test mode are switched on before initialize is called.
        fun initialize(app: Application) {
            if (!isAdsEnabled) {
                return
            }
            if (!AudienceNetworkAds.isInitialized(app)) {
                if (AppUtils.isTestDevice(app)) {
                    AdSettings.turnOnSDKDebugger(app)
                    AdSettings.setTestMode(true)
                }
                AudienceNetworkAds.buildInitSettings(app).withInitListener(InitListener).initialize()
            }
        }

        private object InitListener : AudienceNetworkAds.InitListener {
            override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
                Log.e("Initialized")
            }
        }
    }
}
