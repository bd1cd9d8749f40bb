/*
 * Receives the outcome of a banner request, with the adapter that made it.
 */
package com.selterex.app.ads

interface BannerAdListener {
    fun onBannerLoaded(adapter: BannerAdapter)
    fun onBannerFailed(adapter: BannerAdapter)
}
