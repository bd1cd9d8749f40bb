/*
 * Serves banner, rectangle and native ads through the Verizon ads SDK for one Ad. Banner requests
 * pick a size from format and device, load an InlineAdView, add it on the main thread and report
 * to a BannerAdListener and Analytics. Native requests start AdController.cycleLength single loads
 * and publish the set only once all succeed; the first failure sets loading, which makes later
 * callbacks and updateNativeAdView return early. onDestroy releases what both paths kept, and the
 * companion sets up the SDK with consent.
 */
package com.selterex.app.ads.adapters

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selterex.app.ads.AdAdapter
import com.selterex.app.ads.AdController
import com.selterex.app.ads.Ad
import com.selterex.app.ads.Banner
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.NativeAdListener
import com.selterex.app.ads.NativeAdapter
import com.selterex.app.ads.adKey
import com.selterex.app.ads.isRectangle
import com.selterex.app.ads.onNativeAdFailed
import com.selterex.app.analytics.Analytics
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.ui.views.ad.VerizonNativeAdView
import com.selterex.app.utils.ConsentManager
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import com.verizon.ads.VASAds
import com.verizon.ads.edition.StandardEdition
import com.verizon.ads.inlineplacement.AdSize
import com.verizon.ads.inlineplacement.InlineAdFactory
import com.verizon.ads.inlineplacement.InlineAdView
import com.verizon.ads.Component
import com.verizon.ads.nativeplacement.NativeAdFactory
import com.verizon.ads.nativeplacement.NativeAd
import com.verizon.ads.ErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class VerizonAdapter(override val ad: Ad): BannerAdapter, NativeAdapter {

    /**
     * Kept so onDestroy can abort a banner load that is still running.
     */
    private var inlineAdFactory: InlineAdFactory? = null

    /**
     * Last banner view delivered; destroyed in onDestroy.
     */
    private var bannerAd: InlineAdView? = null

    /**
     * Replaced only by a complete set of AdController.cycleLength ads; partial results of a failed
     * request never land here.
     */
    private var nativeAds = listOf<NativeAd>()

    /**
     * Set by onNativeAdFailed on the first failure; while set, the request loop, load callbacks
     * and view updates return early.
     */
    override val loading = AtomicBoolean(false)

    /**
     * Resolved on each read through adKey; for a RectangleAd this yields the settings rectangleKey
     * when present, else the Verizon banner resource.
     */
    private val bannerKey get() = adKey(R.string.key_verizon_banner)
    private val nativeKey get() = adKey(R.string.key_verizon_native)

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {

        // The factory callback reads the activity through this reference, so a cleared reference
        // means no banner is added.
        val containerReference = WeakReference(container)

        Timber.e("TABLET? ${AppUtils.isTablet(container.context)}")

        // A rectangle always asks for 300x250; otherwise a tablet gets 728x90 and a phone 320x50.
        // A rectangle on a tablet still gets 300x250, since that branch is checked first.
        val adSizes = when {
            isRectangle -> listOf(
                AdSize(300, 250)
            )
            AppUtils.isTablet(container.context) -> listOf(
                AdSize(728, 90)
            )
            else -> listOf(
                AdSize(320, 50)
            )
        }

        InlineAdFactory(
            container.context,
            bannerKey,
            adSizes,
            object: InlineAdFactory.InlineAdFactoryListener {
                override fun onLoaded(loader: InlineAdFactory, inlineAd: InlineAdView?) {
                    Timber.i("onLoaded")
                    val layoutReference = containerReference.get()

                    inlineAd?.let {
                        bannerAd = it
                        // If the context isn't an AppCompatActivity, nothing is launched and
                        // neither the listener nor Analytics hears about this load.
                        val appCompatActivity = layoutReference?.context as? AppCompatActivity

                        // Adding the view and notifying run on the main dispatcher, tied to the
                        // activity's lifecycle, so they are dropped if it is destroyed first.
                        appCompatActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                            container.addBanner(it, ad)
                            listener.onBannerLoaded(this@VerizonAdapter)
                            Analytics.shared.adLoaded(ad)
                        }
                    }
                        ?: run {
                            // A null view counts as a failed request.
                            Timber.w("ad view is null")
                            listener.onBannerFailed(this@VerizonAdapter)
                            Analytics.shared.adFailed(ad)
                        }
                }

                override fun onError(loader: InlineAdFactory, error: ErrorInfo) {
                    Timber.w("onError $error")
                    listener.onBannerFailed(this@VerizonAdapter)
                    Analytics.shared.adFailed(ad)
                }
            }
        ).also { factory ->
            inlineAdFactory = factory

            // This listener covers the ad view after delivery: only clicks and errors are acted
            // on.
            factory.load(
                object: InlineAdView.InlineAdListener {
                    override fun onEvent(inlineAd: InlineAdView, name: String, value: String, map: Map<String, Any?>) {
                        // NO-OP
                    }

                    override fun onResized(inlineAd: InlineAdView) {
                        // NO-OP
                    }

                    override fun onExpanded(inlineAd: InlineAdView) {
                        // NO-OP
                    }

                    override fun onClicked(inlineAd: InlineAdView) {
                        Analytics.shared.adTapped(ad)
                    }

                    override fun onCollapsed(inlineAd: InlineAdView) {
                        // NO-OP
                    }

                    override fun onAdLeftApplication(inlineAd: InlineAdView) {
                        // NO-OP
                    }

                    // Reports failure to the listener but, unlike the factory's onError, logs no
                    // adFailed event.
                    override fun onError(inlineAd: InlineAdView, error: ErrorInfo) {
                        Timber.w("onError $error")
                        listener.onBannerFailed(this@VerizonAdapter)
                    }

                    override fun onAdRefreshed(inlineAd: InlineAdView) {
                        // NO-OP
                    }
                }
            )
        }

        // Logged in this call after the load is started, whatever its outcome.
        Analytics.shared.adRequested(ad)
    }

    // NativeAdapter

    override fun requestNativeAds(context: Context, listener: NativeAdListener) {

        // Fresh per request and captured by every callback of this call, so results of earlier
        // requests are never counted.
        val ads = mutableListOf<NativeAd>()

        // One factory per slot: with cycleLength 3, three single-ad loads run and the listener
        // fires after the third success.
        for (i in 0 until AdController.cycleLength) {
            // Stops starting new loads once a failure has been reported.
            if (loading.get()) return

            NativeAdFactory(
                context,
                nativeKey,
                formats,
                object: NativeAdFactory.NativeAdFactoryListener {
                    override fun onError(loader: NativeAdFactory, error: ErrorInfo) {
                        onNativeAdFailed(listener, this@VerizonAdapter, error)
                    }

                    override fun onLoaded(
                        loader: NativeAdFactory,
                        nativeAd: NativeAd?
                    ) {
                        // After a failure, late successes are ignored, so the set is never
                        // published and onNativeAdLoaded never fires for this request.
                        if (loading.get()) return

                        nativeAd?.also {
                            ads += it

                            // Equality, not >=, so the listener is told once, when the last slot
                            // fills; a null ad goes to the failure path instead.
                            if (ads.size == AdController.cycleLength) {
                                nativeAds = ads
                                listener.onNativeAdLoaded(this@VerizonAdapter)
                            }
                        } ?: onNativeAdFailed(listener, this@VerizonAdapter)
                    }
                }
            ).load(
                object: NativeAd.NativeAdListener {
                    // NO-OP
                    override fun onEvent(nativeAd: NativeAd, name: String, value: String, extras: MutableMap<String, Any?>) {
                    }

                    override fun onClicked(nativeAd: NativeAd, component: Component) {
                        Analytics.shared.adTapped(ad)
                    }

                    override fun onError(nativeAd: NativeAd, error: ErrorInfo) {
                        onNativeAdFailed(listener, this@VerizonAdapter, error)
                    }

                    // NO-OP
                    override fun onClosed(nativeAd: NativeAd) {
                    }
                }
            )
        }
    }

    override fun updateNativeAdView(view: ViewGroup, index: Int) {
        // After a failed request nothing is bound, leaving the view as it was.
        if (loading.get()) return

        // When the pick is null or the view isn't a VerizonNativeAdView, nothing is bound and a
        // warning names both.
        val ad = AdController.pickByIndex(index, nativeAds)

        if (view is VerizonNativeAdView && ad != null) {
            Timber.d("updateNativeAdView")
            view.bindAd(ad)
        } else {
            Timber.w("updateNativeAdView failed, ad=$ad, view=${view.javaClass.canonicalName}")
        }
    }

    override fun onResume() {
        // NO-OP
    }

    override fun onPause() {
        // NO-OP
    }

    /**
     * Aborts any pending banner load, then destroys the banner view and each native ad of the last
     * complete set.
     */
    override fun onDestroy() {
        inlineAdFactory?.abort()
        bannerAd?.destroy()
        for (nativeAd in nativeAds) {
            nativeAd.destroy()
        }
    }

    companion object {
        /**
         * Single native format passed to every NativeAdFactory request.
         */
        private val formats = arrayOf("inline")

        /**
         * Resolved through resolveAltKey for the Verizon banner network with no remote override.
         */
        private val verizonKey get() = AdAdapter.resolveAltKey(Banner.Verizon, R.string.key_verizon, null)

        /**
         * Initializes the SDK with the app key, then hands it one consent flag.
         */
        fun initialize(app: Application) {
            StandardEdition.initialize(app, verizonKey)

            // Ads may be served unless consent applies and was not given
            var canServeAds = true

            // Serving is turned off only when consent is required and has not been obtained.
            if (ConsentManager.isConsentRequired(app)) {
                canServeAds = ConsentManager.isConsentObtained(app)
            }

            // Both calls receive the same flag computed above.
            VASAds.K(canServeAds)

            VASAds.L(canServeAds)
        }
    }
}
