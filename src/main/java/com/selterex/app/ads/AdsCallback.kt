/*
 * Receives notice that native ads loaded or that adapter ads should be removed.
 */
package com.selterex.app.ads

interface AdsCallback {
    fun nativeAdsLoaded()
    fun removeAdapterAds()
}
