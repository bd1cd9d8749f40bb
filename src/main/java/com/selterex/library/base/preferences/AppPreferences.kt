/*
 * Exposes app settings as properties that read and write the default SharedPreferences through
 * delegates; init must run before shared is used, and calling it again replaces the instance.
 */
package com.selterex.library.base.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.selterex.library.base.extensions.persistedSet
import com.selterex.library.base.extensions.persistedString

class AppPreferences (context: Context) {

    companion object {

        lateinit var shared: AppPreferences

        fun init(context: Context) {
            shared = AppPreferences(context)
        }
    }

    private var prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var alertsShown: Set<String>? by prefs.persistedSet("shownAlerts", null)

    var timeZoneId: String? by prefs.persistedString("time_zone")

    /**
     * Ids are kept as strings; FavoriteTeamIds converts them to and from Int.
     */
    var teamFavoriteIds: Set<String>? by prefs.persistedSet("favoriteTeamIds")
}
