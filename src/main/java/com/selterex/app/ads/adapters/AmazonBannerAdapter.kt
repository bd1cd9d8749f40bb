/*
 * Shows one Amazon banner in a BannerAdView, choosing its size from the placement and device, and
 * reports requested, loaded, failed and expanded events to the listener and Analytics. The created
 * AdLayout is kept so onDestroy can detach its listener and free it; pause and resume do nothing.
 * The companion holds the shared targeting options and the app key that initializeSdk registers.
 */
package com.selterex.app.ads.adapters

import androidx.annotation.UiThread
import com.amazon.device.ads.Ad
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdLayout
import com.amazon.device.ads.AdListener
import com.amazon.device.ads.AdProperties
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.AdSize
import com.amazon.device.ads.AdTargetingOptions
import com.selterex.app.SportsApp
import com.selterex.app.ads.AdAdapter
import com.selterex.app.ads.Banner
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.isRectangle
import com.selterex.app.analytics.Analytics
import com.selterex.app.sharing.ThemeColors
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import timber.log.Timber

class AmazonBannerAdapter(override val ad: com.selterex.app.ads.Ad) : BannerAdapter {

    private var adLayout: AdLayout? = null

    @UiThread
    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {
        // Debuggable builds switch the SDK into test mode before the load.
        if (AppUtils.isDebuggable(container.context)) {
            AdRegistration.enableTesting(true)
        }
        // Rectangle placements get 300x250, tablets get 728x90, and every other case lets the SDK
        // size the banner.
        val adSize = when {
            isRectangle -> AdSize.SIZE_300x250
            AppUtils.isTablet(SportsApp.instance()) -> AdSize.SIZE_728x90
            else -> AdSize.SIZE_AUTO
        }
        val layout = AdLayout(container.context, adSize)
        layout.setListener(object : AdListener {
            override fun onAdLoaded(ad: Ad, adProperties: AdProperties) {
                Timber.d("onAdsLoaded")
                container.addBanner(layout, this@AmazonBannerAdapter.ad)
                listener.onBannerLoaded(this@AmazonBannerAdapter)
                Analytics.shared.adLoaded(this@AmazonBannerAdapter.ad)
            }

            override fun onAdFailedToLoad(ad: Ad, e: AdError?) {
                Timber.w("onAdFailedToLoad ${e?.message}")
                listener.onBannerFailed(this@AmazonBannerAdapter)
                Analytics.shared.adFailed(this@AmazonBannerAdapter.ad)
            }

            // Expansion of the ad is the event recorded as a tap.
            override fun onAdExpanded(ad: Ad) {
                Analytics.shared.adTapped(this@AmazonBannerAdapter.ad)
            }
            override fun onAdCollapsed(ad: Ad) {}
            override fun onAdDismissed(ad: Ad) {}
        })
        layout.enableAutoShow()
        ThemeColors.applyTheme(layout)
        adLayout = layout
        layout.loadAd(targetingOptions)
        Analytics.shared.adRequested(ad)
    }

    override fun onDestroy() {
        try {
            Timber.d("onDestroy $adLayout")
            // The listener is cleared before destroy so the adapter's callbacks are detached
            // first.
            adLayout?.setListener(null)
            adLayout?.destroy()
        } catch (e: Throwable) { Timber.e(e, "onDestroy") }
    }

    override fun onPause() {}
    override fun onResume() {}

    companion object {

        /**
         * A single targeting object with geolocation enabled is reused by every load.
         */
        private val targetingOptions = AdTargetingOptions()
                .enableGeoLocation(true)

        /**
         * Resolved on each read from the Banner.Amazon publisher setting and the key_amazon
         * resource.
         */
        val amazonAppKey: String
            get() = AdAdapter.resolvePublisherKey(Banner.Amazon, R.string.key_amazon)

        fun initializeSdk() {
            AdRegistration.setAppKey(amazonAppKey)
        }
    }
}
