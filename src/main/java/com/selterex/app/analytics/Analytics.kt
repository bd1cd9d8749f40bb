/*
 * Central analytics facade: it starts Flurry with app, user and locale session properties, and
 * exposes one method per tracked user action. Each public method builds a parameter map, often
 * with the AnalyticsMapper extensions, and sends it through logEvent. logEvent turns every value
 * into a string before handing it to Flurry. Settings marked core are also written to the crash
 * log, so crash reports carry them. The three ad lifecycle events (request, load, failure) are
 * randomly sampled, while taps are always logged.
 */
package com.selterex.app.analytics

import android.content.Context
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.selterex.app.SportsApp
import com.selterex.app.ads.Ad
import com.selterex.app.data.AppInfo
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.GameFilter
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.extensions.toLowerCaseUs
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.alarm
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import org.joda.time.DateTimeZone
import timber.log.Timber

object Analytics {
    /**
     * Returns the same singleton.
     */
    val shared get() = this

    // MARK: - Analytics

    private fun initializeFlurry(context: Context) {
        // Any failure during Flurry setup is caught and logged, so analytics problems cannot crash
        // app startup.
        try {
            // Combines version name and code; for example name 3.2 with code 45 gives "3.2-45".
            FlurryAgent.setVersionName("${AppHelper.versionName}-${AppHelper.versionCode}")
            FlurryAgent.Builder()
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(context, context.getString(R.string.key_flurry_api))
            // Session properties are attached after build, so every event in the session carries
            // them.
            FlurryAgent.setUserId(AppInfo.getUserId())
            FlurryAgent.addSessionProperty("type", BuildFlavor.flavorName.toLowerCaseUs())
            FlurryAgent.addSessionProperty("store", "google".toLowerCaseUs())
            FlurryAgent.addSessionProperty("league", "nfl".toLowerCaseUs())
            FlurryAgent.addSessionProperty("locale", AppUtils.locale(context))
            FlurryAgent.addSessionProperty("timezone", DateTimeZone.getDefault().id)
        } catch (e: Throwable) { Timber.e(e, "initializeFlurry") }
    }

    fun start(context: Context) {
        initializeFlurry(context)
    }

    // MARK: - Events

    private fun logCrashValue(key: String, value: String) {
        // Writes to the app-wide crash log, so the value appears in later crash reports.
        SportsApp.instance.crashLog.setSetting(key, value)
    }

    private fun logCrashFlag(key: String, value: Boolean) {
        SportsApp.instance.crashLog.setBooleanSetting(key, value)
    }

    /**
     * A null map uses the parameterless overload; otherwise values become strings, so true becomes
     * "true" and null becomes "null".
     */
    private fun logEvent(name: String, params: Map<String, Any?>?) {
        params?.let {
            val sanitized = LinkedHashMap<String, String>()
            for (entry in it) {
                sanitized[entry.key] = "${entry.value}"
            }
            FlurryAgent.logEvent(name, sanitized)
        } ?: FlurryAgent.logEvent(name)
    }

    /**
     * Spaces become underscores and the result is lower-cased, so "Game Start" becomes
     * "game_start".
     */
    fun toEventName(str: String): String {
        return str.replace(" ", "_").toLowerCaseUs()
    }

    // MARK: - Navigation

    fun settingLink(key: String) {
        logEvent("setting_link", mapOf("link" to key.toLowerCaseUs()))
    }

    // MARK: - Notifications

    fun notificationAlarm(alarmable: Alarmable) {
        // Nothing is logged when the item has no alarm.
        val alarm: Alarm = alarmable.alarm ?: return
        // Games and teams supply their league; any other Alarmable falls back to 0.
        val leagueId = (alarmable as? Game)?.leagueId ?: (alarmable as? Team)?.leagueId ?: 0
        val params: MutableMap<String, Any?> = mutableMapOf()
        params.putAlarm(alarm, leagueId)
        // Only Game and Team produce an event; other Alarmable types build the map but log
        // nothing.
        when (alarmable) {
            is Game -> { params.putGame(alarmable); logEvent("notification_game", params) }
            is Team -> { params.putTeam(alarmable); logEvent("notification_team", params) }
        }
    }

    // MARK: - Settings

    fun setting(key: String, value: String, isCore: Boolean) {
        // The key is normalized into the parameter name and the value is lower-cased, in both the
        // event and the crash log.
        logEvent("setting", mapOf(toEventName(key) to value.toLowerCaseUs()))
        if (isCore) logCrashValue(toEventName(key), value.toLowerCaseUs())
    }

    fun settingFlag(key: String, on: Boolean, isCore: Boolean) {
        logEvent("setting", mapOf(toEventName(key) to on))
        if (isCore) logCrashFlag(toEventName(key), on)
    }

    // MARK: - Teams

    fun teamFavorite(team: Team) {
        // Reads the favorite state at call time, so this must be called after the flag is toggled.
        val eventName = if (team.isFavorite) "team_favorite_added" else "team_favorite_removed"
        val params: MutableMap<String, Any?> = mutableMapOf()
        params.putTeam(team)
        logEvent(eventName, params)
    }

    fun teamFavoriteBanner(tapped: Boolean) {
        // false is reported as "dismiss", not "no".
        logEvent("team_favorite_banner", mapOf("tapped" to if (tapped) "yes" else "dismiss"))
    }

    fun teamDetails(team: Team) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params.putTeam(team)
        logEvent("team_details", params)
    }

    // MARK: - Games

    fun gameListFilter(filters: List<GameFilter>) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        // Each filter adds its own enabled key; an empty list still logs the event with an empty
        // map.
        for (filter in filters) {
            params.putGameFilter(filter)
        }
        logEvent("game_list_filter", params)
    }

    fun gameDetails(game: Game) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params.putGame(game)
        logEvent("game_details", params)
    }

    fun shareGame(game: Game) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params.putGame(game)
        logEvent("share_game", params)
    }

    // MARK: - Ads

    fun adFailed(ad: Ad) {
        // random() over 0..10 picks one of 11 values, so about 1 in 11 failures, or roughly 9%, is
        // logged.
        if ((0..10).random() == 7) {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params.putAd(ad)
            logEvent("ad_failed", params)
        }
    }

    fun adLoaded(ad: Ad) {
        if ((0..10).random() == 7) {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params.putAd(ad)
            logEvent("ad_loaded", params)
        }
    }

    fun adRequested(ad: Ad) {
        if ((0..10).random() == 7) {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params.putAd(ad)
            logEvent("ad_requested", params)
        }
    }

    /**
     * Not sampled: every tap is logged.
     */
    fun adTapped(ad: Ad) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params.putAd(ad)
        logEvent("ad_tapped", params)
    }

}
