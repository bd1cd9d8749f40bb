/*
 * Extension helpers on AdAdapter that pick the placement key an adapter requests with, and tell
 * rectangle ads apart from other formats.
 */
package com.selterex.app.ads

import androidx.annotation.StringRes
import com.selterex.app.SportsApp
import com.selterex.app.settings.AppSettings
import com.selterex.library.base.util.AppUtils

/**
 * Tries the remote key first, only when one is given and remote keys are enabled, then the
 * settings key for the ad's format, then the string resource. A NativeAd whose settings entry has
 * no nativeKey goes straight to the resource and never falls back to bannerKey.
 */
fun AdAdapter.adKey(@StringRes keyRes: Int, rmKey: String? = null): String {
    if (rmKey != null && AppUtils.isRemoteKeyEnabled(SportsApp.get)) return rmKey
    val key = AppSettings.adKeyFor(ad.network)
    if (key != null) {
        if (ad is NativeAd) key.nativeKey?.let {
            return it
        }
        else if (ad is RectangleAd) key.rectangleKey?.let {
            return it
        } else key.bannerKey?.let {
            return it
        }
    }
    return SportsApp.get.getString(keyRes)
}

fun AdAdapter.altKey(@StringRes defKey: Int, rmKey: String? = null) =
    AdAdapter.resolveAltKey(ad.network, defKey, rmKey)

fun AdAdapter.publisherKey(
    @StringRes defKey: Int,
    pubmaticKey: String? = null
) = AdAdapter.resolvePublisherKey(ad.network, defKey, pubmaticKey)

val AdAdapter.isRectangle get() = ad is RectangleAd
