/*
 * Wraps the PubMatic OpenWrap banner SDK behind the app's BannerAdapter interface.
 * Setup.initialize must run first: it picks the banner sizes for phone or tablet, sets the store
 * URL and sets the SDK log level. requestAndDisplayBannerAd then builds one POBBannerView from
 * those sizes and the configured keys, and starts the load. The SDK callbacks add the banner to
 * the container and report success or failure to the listener and to Analytics. The last banner
 * created is kept so onDestroy can release it.
 */
package com.selterex.app.ads.adapters

import android.content.Context
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.selterex.app.SportsApp
import com.selterex.app.ads.Ad
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.adKey
import com.selterex.app.ads.altKey
import com.selterex.app.ads.publisherKey
import com.selterex.app.analytics.Analytics
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import java.net.MalformedURLException
import java.net.URL
import timber.log.Timber

/**
 * PubMatic
 */
class PubMaticAdapter(override val ad: Ad) : BannerAdapter {

    /**
     * Holds the most recently created banner so onDestroy can destroy it; it is null until a
     * request passes the Lollipop check.
     */
    private var bannerView: POBBannerView? = null

    // MARK: - Requesting Ads

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {
        // Before Lollipop no banner is created and the failure is reported at once, so the caller
        // can move on to another adapter.
        if (!AppHelper.isLollipopOrLater()) {
            listener.onBannerFailed(this); return
        }
        // adSizes comes from the companion, so it holds no sizes unless Setup.initialize has
        // already run.
        val banner = POBBannerView(container.context, publisherId, profileId, adUnitId, *adSizes)
        banner.listener = object : POBBannerView.POBBannerViewListener() {
            override fun onAdClicked(view: POBBannerView) {
                super.onAdClicked(view)
                Analytics.adTapped(ad)
            }
            override fun onAdReceived(view: POBBannerView) {
                super.onAdReceived(view)
                Timber.i("onAdReceived")
                container.addBanner(banner, ad)
                // Inside the object expression, this is the SDK listener, so the adapter must be
                // named explicitly for the app's listener.
                listener.onBannerLoaded(this@PubMaticAdapter)
                Analytics.adLoaded(ad)
            }
            override fun onAdFailed(view: POBBannerView, error: POBError) {
                super.onAdFailed(view, error)
                Timber.w("onAdFailed $error")
                listener.onBannerFailed(this@PubMaticAdapter)
                Analytics.adFailed(ad)
            }
        }
        // Stored before loadAd, so onDestroy can release the banner even if no callback has
        // arrived yet.
        bannerView = banner
        val context = container.context
        if (AppUtils.isDebug(context)) {
            // Raises the Info level set in initialize to Verbose for debug builds, and only when a
            // request is made.
            OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Verbose)
            // adRequest may be null; the test and debug flags are set only when it exists, and
            // before loadAd so they apply to this load.
            banner.adRequest?.also {
                it.enableTestMode(true)
                it.enableDebugState(true)
                it.enableBidSummary(true)
                it.setVersionId(1)
            }
        }
        banner.loadAd()
        Analytics.adRequested(ad)
    }

    // MARK: - Events

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Destroy errors are logged instead of thrown, so tearing down the host screen cannot fail
     * here.
     */
    override fun onDestroy() {
        try {
            bannerView?.destroy()
        } catch (e: Throwable) { Timber.e(e, "onDestroy") }
    }

    // MARK: - Helpers

    private val adUnitId get() = adKey(R.string.key_pubmatic_ad_unit_id)

    /**
     * A missing or non-numeric profile key becomes 0; for example "1234" gives 1234 and "abc"
     * gives 0.
     */
    private val profileId get() = altKey(R.string.key_pubmatic_profile_id).toIntOrNull() ?: 0

    private val publisherId get() = publisherKey(R.string.key_pubmatic_id)

    companion object Setup {

        // Shared by every adapter instance and replaced on each call to initialize.
        private var adSizes: Array<POBAdSize> = arrayOf()

        fun initialize(context: Context) {
            if (!AppHelper.isLollipopOrLater()) {
                return
            }
            // Assign Sizes
            adSizes = if (AppUtils.isTablet(context)) {
                // Tablets offer four sizes from 728x90 down to 320x50.
                arrayOf(
                    POBAdSize.BANNER_SIZE_728x90,
                    POBAdSize.BANNER_SIZE_468x60,
                    POBAdSize.BANNER_SIZE_320x100,
                    POBAdSize.BANNER_SIZE_320x50
                )
            } else {
                // Phones are limited to the two 320-wide sizes.
                arrayOf(POBAdSize.BANNER_SIZE_320x50, POBAdSize.BANNER_SIZE_320x100)
            }

            // Assign App Url Details
            val request = POBApplicationInfo()
            // If the store URL is malformed, the stack trace is printed and the app info is still
            // sent to the SDK without a store URL.
            try {
                val url = URL(AppHelper.playStoreUrl)
                request.setStoreURL(url)
            } catch (e: MalformedURLException) { e.printStackTrace() }
            OpenWrapSDK.setApplicationInfo(request)

            // Release builds turn SDK logging off.
            OpenWrapSDK.setLogLevel(if (AppUtils.isDebug(SportsApp.instance)) OpenWrapSDK.LogLevel.Info else OpenWrapSDK.LogLevel.Off)
        }
    }

}
