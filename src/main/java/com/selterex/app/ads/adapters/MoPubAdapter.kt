/*
 * Wraps the MoPub SDK as a banner ad source and a native ad source. A banner request creates an
 * auto-refreshing MoPubView whose unit id and height come from isRectangle and a tablet check. The
 * view is added to the container on load and destroyed on failure. A native request creates
 * AdController.cycleLength MoPubNative loaders, each rendering with the shared viewBinder layout.
 * It collects the loaded NativeAds and hands the full batch to the listener. updateNativeAdView
 * later renders one of those ads through AdapterHelper into a given ViewGroup. That makes
 * requestNativeAds a required first step, because it creates adapterHelper. The companion starts
 * the SDK at most once per process, and onDestroy releases the banner, the loaders and the ads.
 */
package com.selterex.app.ads.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import com.selterex.app.AppConfig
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
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import timber.log.Timber as Log
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean

class MoPubAdapter(override val ad: Ad) : BannerAdapter, NativeAdapter {

    /**
     * Set by requestNativeAds; if updateNativeAdView runs before that, the resulting access error
     * is caught inside updateNativeAdView and logged.
     */
    private lateinit var adapterHelper: AdapterHelper
    private var nativeAds = listOf<NativeAd>()
    private var bannerView: MoPubView? = null
    private var listener: NativeAdListener? = null
    /**
     * Built once per adapter and reused for each native request: it asks for the title, icon, main
     * image and call-to-action assets, with keywords made from the sport name and the league short
     * name joined by a comma.
     */
    private val requestParameters: RequestParameters = RequestParameters.Builder()
        .desiredAssets(
            EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
            )
        )
        .keywords(AppConfig.sportName + "," + AppConfig.league.shortName)
        .build()

    /**
     * Kept so that onDestroy can destroy the loaders; the list grows by cycleLength on each
     * requestNativeAds call until onDestroy clears it.
     */
    private val nativeLoaders = mutableListOf<MoPubNative>()

    private val bannerAdUnitId: String
        get() = adKey(R.string.key_mopub_banner, "YOUR_MOPUB_BANNER_AD_UNIT_ID")
    private val nativeAdUnitId: String
        get() = adKey(R.string.key_mopub_native)
    private val rectangleAdUnitId: String
        get() = adKey(R.string.key_mopub_rectangle, "YOUR_MOPUB_RECTANGLE_AD_UNIT_ID")

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {
        try {
            val bannerView = MoPubView(container.context)
            // Example: a rectangle uses the rectangle unit at height 250; any other banner uses
            // the banner unit at height 90 on tablets or 50 on phones.
            when {
                isRectangle -> {
                    bannerView.adUnitId = rectangleAdUnitId
                    bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250)
                }
                else -> {
                    bannerView.adUnitId = bannerAdUnitId
                    bannerView.setAdSize(
                        if (AppUtils.isTablet(container.context)) MoPubView.MoPubAdSize.HEIGHT_90 else MoPubView.MoPubAdSize.HEIGHT_50
                    )
                }
            }
            // Auto-refresh is on, so the view is left to reload on its own schedule after the
            // first load.
            bannerView.setAutorefreshEnabled(true)
            bannerView.setBannerAdListener(object : MoPubView.BannerAdListener {
                override fun onBannerLoaded(banner: MoPubView) {
                    Log.d("onBannerLoaded")
                    // If adding the view or notifying the listener throws, the banner is destroyed
                    // and reported as failed, so a view that could not be shown is not left alive.
                    try {
                        container.addBanner(banner, ad)
                        listener.onBannerLoaded(this@MoPubAdapter)
                        Analytics.shared.adLoaded(ad)
                    } catch (e: Throwable) {
                        banner.destroy()
                        listener.onBannerFailed(this@MoPubAdapter)
                        Analytics.shared.adFailed(ad)
                    }
                }

                override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?) {
                    Log.w("onBannerFailed $errorCode")
                    // The listener is told before the view is destroyed.
                    listener.onBannerFailed(this@MoPubAdapter)
                    banner.destroy()
                    Analytics.shared.adFailed(ad)
                }

                override fun onBannerClicked(banner: MoPubView) {
                    Analytics.shared.adTapped(ad)
                }

                override fun onBannerExpanded(banner: MoPubView) {
                }

                override fun onBannerCollapsed(banner: MoPubView) {
                }
            })
            // Stored before loadAd, so onDestroy can release the view even if the load never
            // completes.
            this.bannerView = bannerView
            bannerView.loadAd()
            Analytics.shared.adRequested(ad)

        } catch (e: Throwable) {
            // Errors during setup become a banner failure rather than propagating.
            Log.e(e)
            listener.onBannerFailed(this)
        }
    }

    override fun updateNativeAdView(view: ViewGroup, index: Int) {
        try {
            // Success returns right after the view is added; each other path ends in
            // onNativeAdFailed whenever a listener is set.
            val nativeAd: NativeAd? = AdController.pickByIndex(index, nativeAds)
            if (nativeAd != null) {
                Log.d("updateNativeAdView")
                try {
                    // Old contents are cleared first, so the container holds only the newly
                    // rendered ad view.
                    view.removeAllViews()
                    val adView = adapterHelper.getAdView(null, view, nativeAd, ViewBinder.Builder(0).build())
                    view.addView(adView)
                    return
                } catch (e: Throwable) {
                    Log.e(e)
                    listener?.let {
                        it.onNativeAdFailed(this)
                        return
                    }
                }
            }
            Log.w("updateNativeAdView failed, ad=null, view=${view::class.java.canonicalName}")
            listener?.onNativeAdFailed(this)
        } catch (e: Throwable) {
            Log.e(e)
            listener?.onNativeAdFailed(this)
        }
    }

    override fun requestNativeAds(context: Context, listener: NativeAdListener) {
        try {
            this.listener = listener
            // A per-call accumulator shared by all loader callbacks of this request; the field is
            // replaced only once it is full.
            val nativeAds = mutableListOf<NativeAd>()
            // Recreated on every request, which meets the precondition that updateNativeAdView
            // depends on.
            adapterHelper = AdapterHelper(context, 0, 3)
            repeat(AdController.cycleLength) {
                val nativeLoader = MoPubNative(context, nativeAdUnitId, object : MoPubNative.MoPubNativeNetworkListener {
                    override fun onNativeLoad(nativeAd: NativeAd) {
                        try {
                            // While loading is set, arriving ads are dropped: they are not added
                            // or counted, and no event listener is attached to them.
                            if (loading.get()) {
                                return
                            }
                            nativeAds += nativeAd
                            // Example: with cycleLength 3, only the third accepted load swaps in
                            // the list, notifies the listener and records the loaded event; the
                            // first two record nothing here.
                            if (nativeAds.size >= AdController.cycleLength) {
                                this@MoPubAdapter.nativeAds = nativeAds
                                listener.onNativeAdLoaded(this@MoPubAdapter)
                                Analytics.shared.adLoaded(ad)
                            }
                            // The click listener is attached to every accepted ad, including ads
                            // that arrived before the batch was complete.
                            nativeAd.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                                override fun onImpression(view: View?) {

                                }

                                override fun onClick(view: View?) {
                                    Analytics.shared.adTapped(ad)
                                }
                            })
                        } catch (e: Throwable) {
                            Log.e(e)
                            // Exceptions inside the load handler go through the same
                            // onNativeAdFailed helper as network failures, but without an error
                            // code.
                            this@MoPubAdapter.onNativeAdFailed(listener, this@MoPubAdapter)
                        }
                    }

                    override fun onNativeFail(errorCode: NativeErrorCode) {
                        this@MoPubAdapter.onNativeAdFailed(listener, this@MoPubAdapter, errorCode)
                    }
                })
                // Every loader renders with the companion's shared viewBinder, which maps the
                // native assets to the view_ad_native layout ids.
                nativeLoader.registerAdRenderer(MoPubStaticNativeAdRenderer(viewBinder))
                nativeLoaders += nativeLoader
                // The repeat index, running from 0 up to cycleLength minus one, is passed as the
                // request's sequence number.
                nativeLoader.makeRequest(requestParameters, it)
            }
        } catch (e: Throwable) {
            // If building the loaders fails, the error is only logged and the listener is not
            // told.
            Log.e(e)
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        try {
            Log.d("onDestroy $bannerView $nativeLoaders")
            // The banner, then the loaders, then the ads are destroyed, and both lists are then
            // emptied so that a later request starts fresh.
            bannerView?.destroy()
            nativeLoaders.forEach { it.destroy() }
            nativeAds.forEach { it.destroy() }
            nativeLoaders.clear()
            nativeAds = emptyList()
        } catch (e: Throwable) {
            Log.e(e)
        }
    }

    override val loading = AtomicBoolean()

    companion object {
        // Set before initializeSdk is called, so repeated calls return early even while
        // initialization is still in progress.
        private var isSdkInitialized = false
        private val viewBinder: ViewBinder = ViewBinder.Builder(R.layout.view_ad_native)
            .mainImageId(R.id.mainImageView)
            .iconImageId(R.id.iconView)
            .titleId(R.id.titleView)
            .callToActionId(R.id.ctaView)
            .privacyInformationIconImageId(R.id.adChoicesView)
            .build()

        fun initialize(context: Context) {
            if (isSdkInitialized) {
                return
            }
            isSdkInitialized = true
            // The SDK configuration is built from the key_mopub_banner string resource.
            val sdkConfiguration =
                SdkConfiguration.Builder(AppHelper.instance.getString(R.string.key_mopub_banner))
                    .build()
            MoPub.initializeSdk(context, sdkConfiguration, SdkInitListener)
        }

        private object SdkInitListener : SdkInitializationListener {
            override fun onInitializationFinished() {
                Log.d("MoPub Initialized")
                // Location awareness is set only after the SDK reports that initialization has
                // finished.
                MoPub.setLocationAwareness(MoPub.LocationAwareness.NORMAL)
            }
        }
    }
}
