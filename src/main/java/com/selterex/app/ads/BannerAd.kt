/*
 * Binds a Banner network to the adapter that serves it and exposes the ad's impression count as
 * its priority.
 */
package com.selterex.app.ads

import com.selterex.app.ads.adapters.AdMobBannerAdapter
import com.selterex.app.ads.adapters.AmazonBannerAdapter
import com.selterex.app.ads.adapters.FacebookAdapter
import com.selterex.app.ads.adapters.MoPubAdapter
import com.selterex.app.ads.adapters.PubMaticAdapter
import com.selterex.app.ads.adapters.VerizonAdapter
import com.selterex.app.ads.adapters.WebBannerAdapter

class BannerAd(
    override val network: Banner,
    /**
     * Number of impressions associated to this ad
     */
    private var impressions: Int = Int.MAX_VALUE,
): Ad() {

    /**
     * Built once per ad, so the same adapter instance is reused; with no else branch, a new Banner
     * value won't compile until it is mapped here.
     */
    override val adapter: BannerAdapter = when (network) {
        Banner.Amazon    -> AmazonBannerAdapter(this)
        Banner.BackFill  -> WebBannerAdapter(this)
        Banner.AdMob     -> AdMobBannerAdapter(this)
        Banner.MoPub     -> MoPubAdapter(this)
        Banner.Facebook  -> FacebookAdapter(this)
        Banner.PubMatic  -> PubMaticAdapter(this)
        Banner.Verizon   -> VerizonAdapter(this)
    }

    /**
     * Reads and writes go straight to impressions, so an ad left at the default ranks at
     * Int.MAX_VALUE.
     */
    override var priority: Int
        get() = impressions
        set(value) {
            impressions = value
        }

    override fun toString() =
        "$network Banner, imp=$priority"
}
