/*
 * Adapter that requests a banner and shows it in the given view.
 */
package com.selterex.app.ads

import com.selterex.app.ui.views.ad.BannerAdView

interface BannerAdapter: AdAdapter {
    @Throws(Exception::class)
    fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener)
}
