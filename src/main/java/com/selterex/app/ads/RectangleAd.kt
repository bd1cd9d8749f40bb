/*
 * Pairs a Rectangle network with a banner-style adapter and uses its impression count as priority.
 */
package com.selterex.app.ads

import com.selterex.app.ads.adapters.AdMobBannerAdapter
import com.selterex.app.ads.adapters.AmazonBannerAdapter
import com.selterex.app.ads.adapters.FacebookAdapter
import com.selterex.app.ads.adapters.MoPubAdapter
import com.selterex.app.ads.adapters.VerizonAdapter

class RectangleAd(
    override val network: Rectangle,
    private var impressions: Int = Int.MAX_VALUE,
): Ad() {

    /**
     * A getter, not a stored value: each read builds a new adapter instance, unlike BannerAd,
     * which builds one per ad.
     */
    override val adapter: BannerAdapter
        get() = when (network) {
            Rectangle.Amazon    -> AmazonBannerAdapter(this)
            Rectangle.AdMob     -> AdMobBannerAdapter(this)
            Rectangle.MoPub     -> MoPubAdapter(this)
            Rectangle.Verizon   -> VerizonAdapter(this)
            Rectangle.Facebook  -> FacebookAdapter(this)
        }

    override var priority: Int
        get() = impressions
        set(value) {
            impressions = value
        }

    override fun toString() =
        "$network Rectangle, imp=$priority"
}
