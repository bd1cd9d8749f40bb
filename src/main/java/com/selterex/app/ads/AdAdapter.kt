/*
 * Defines the lifecycle hooks every ad network adapter implements and the ad it serves. The
 * companion object resolves network keys the same way in both of its methods. A debuggable build
 * with a non-null debugKey uses debugKey. Otherwise it uses the AdKey configured in AppInfo, and
 * then the string resource fallbackRes.
 */
package com.selterex.app.ads

import androidx.annotation.StringRes
import com.selterex.app.SportsApp
import com.selterex.app.prefs.AppInfo
import com.selterex.library.base.util.AppUtils

/**
 * Base interface for all network adapters.
 */
interface AdAdapter {

    fun onResume()
    fun onPause()
    fun onDestroy()

    val ad: Ad

    companion object AdKeyResolver {

        /**
         * For example, a release build with no configured AdKey returns the fallbackRes string
         * even when debugKey is given.
         */
        fun resolvePublisherKey(ad: AdSource, @StringRes fallbackRes: Int, debugKey: String? = null): String {
            return if (AppUtils.isDebuggable(SportsApp.get) && debugKey != null) {
                debugKey
            } else {
                AppInfo.getAdKey(ad)?.publisherKey ?: SportsApp.get.getString(fallbackRes)
            }
        }

        /**
         * Same lookup as resolvePublisherKey but returns altKey, and debugKey has no default.
         */
        fun resolveAltKey(ad: AdSource, @StringRes fallbackRes: Int, debugKey: String?): String {
            return if (AppUtils.isDebuggable(SportsApp.get) && debugKey != null) {
                debugKey
            } else {
                AppInfo.getAdKey(ad)?.altKey ?: SportsApp.get.getString(fallbackRes)
            }
        }
    }
}
