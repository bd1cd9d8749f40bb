/*
 * Singleton holding app-level settings, each backed by a key in the default SharedPreferences
 * through property delegates, so reads and writes go straight to storage. The preferences are
 * obtained on first access using the application context from SportsApp. Ad keys are stored as a
 * JSON map string and kept in memory as a parsed map.
 */
package com.selterex.app.prefs

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.selterex.app.SportsApp
import com.selterex.app.ads.AdSource
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.extensions.PreferenceDelegates
import com.selterex.library.base.json.MoshiJson
import com.selterex.library.base.model.AdKey

object AppInfo {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(SportsApp.appContext())

    var debugId: String by PreferenceDelegates.persistedString(prefs, "debugId", "")

    var isFirstLoad: Boolean by PreferenceDelegates.persistedBool(prefs, "firstLoad", true)

    var versionCode: Int by PreferenceDelegates.persistedInt(prefs, "versionCode")

    var showTeamNotification: Boolean by PreferenceDelegates.persistedBool(prefs, "showTeamNotification", true)

    var defaultMenu: String? by PreferenceDelegates.persistedString(prefs, "defaultMenu")

    var widgetCompoundId: String? by PreferenceDelegates.persistedString(prefs, "widgetCompoundId")

    var widgetInProgress: Boolean by PreferenceDelegates.persistedBool(prefs, "widgetInProgress")

    var appReset: String? by PreferenceDelegates.persistedString(prefs, "appReset")

    var appUpdateSince: String by PreferenceDelegates.persistedString(prefs, "appUpdateSince", "2020-10-30 06:00:00")

    var hideLogs: Int by PreferenceDelegates.persistedInt(prefs, "hideLogs")

    /**
     * -1 is passed as the value returned when nothing is stored.
     */
    var gameListRectanglePosition: Int by PreferenceDelegates.persistedInt(prefs, "glr", -1)

    /**
     * Private so that writes go through the adKeys setter, which keeps the map and its JSON in
     * step.
     */
    private var adKeysStr: String? by PreferenceDelegates.persistedString(prefs, "adKeys")

    /**
     * Parsed only once, when the object initializes; later changes to the stored string made
     * outside this setter are not seen. Setting null stores null.
     */
    var adKeys: Map<String, AdKey>? = adKeysStr?.let { MoshiJson.fromJsonMap(it, String::class.java, AdKey::class.java) }
        set(value) {
            field = value
            adKeysStr = value?.let { MoshiJson.toJsonMap(value, String::class.java, AdKey::class.java) }
        }

    // The names other callers use for the values above: one store each
    val AppSettings get() = this
    fun getUserId() = debugId
    fun feedbackTag() = debugId
    fun getErrorReportPercent() = hideLogs
    fun getResetVersion() = appReset
    fun setResetVersion(reset: String) { appReset = reset }
    fun setServerTime(time: String) { appUpdateSince = time }
    fun getLastAppUpdate() = appUpdateSince
    val lastConfigChecked get() = appUpdateSince
    fun needsConfiguration() = isFirstLoad
    fun isFirstLaunch() = isFirstLoad
    fun setFirstLaunch(first: Boolean) { isFirstLoad = first }
    val startScreen get() = defaultMenu
    fun shouldShowTeamBanner() = showTeamNotification
    fun setShowTeamBanner(show: Boolean) { showTeamNotification = show }
    fun gamesBeforeBanner() = gameListRectanglePosition
    fun getBuildNumber() = AppHelper.versionCode
    fun adKeyFor(ad: AdSource) = getAdKey(ad)
    fun setPlainStyle(plain: Boolean) = prefs.edit().putBoolean("plainStyle", plain).apply()

    fun getAdKey(ad: AdSource): AdKey? {
        // Returns null when no map is stored or ad.key is absent.
        return adKeys?.get(ad.key)
    }
}

typealias AppSettings = AppInfo
