/*
 * Native ad whose priority is a mutable impression count, defaulting to Int.MAX_VALUE when none is
 * given, and whose adapter is chosen by network.
 */
package com.selterex.app.ads

import com.selterex.app.ads.adapters.AdMobBannerAdapter
import com.selterex.app.ads.adapters.FacebookAdapter
import com.selterex.app.ads.adapters.MoPubAdapter
import com.selterex.app.ads.adapters.VerizonAdapter

class NativeAd(
    override val network: Native,
    private var impressions: Int = Int.MAX_VALUE,
) : Ad() {

    override var priority: Int
        get() = impressions
        set(value) {
            impressions = value
        }

    /**
     * Evaluated on every read, so each access produces a new adapter bound to this ad; no instance
     * is kept.
     */
    override val adapter: NativeAdapter
        get() = when (network) {
            Native.AdMob    -> AdMobBannerAdapter(this)
            Native.MoPub    -> MoPubAdapter(this)
            Native.Verizon  -> VerizonAdapter(this)
            Native.Facebook -> FacebookAdapter(this)
        }

    override fun toString() =
        "$network Native, imp=$priority"
}
