/*
 * Moves stored app state from older storage places into the current settings objects at startup.
 * migrateTeamAlarms registers push topics again for saved alarms and favorite teams. It does this
 * only once, behind a preference flag that it writes after it finishes. migrateSettings reads old
 * cache entries and an old key-value map, and copies each value it finds into AppSettings or
 * TeamRepo. It also converts the fields still held on Settings.instance, sets them to null and
 * saves. Last, it deletes the cache entries it has used, so later runs find nothing to move.
 */
package com.selterex.app.global

import androidx.preference.PreferenceManager
import com.selterex.app.SportsApp
import com.selterex.app.settings.AppSettings
import com.selterex.app.model.AppColor
import com.selterex.app.model.Settings
import com.selterex.app.model.Theme
import com.selterex.library.base.model.PushNotification
import com.selterex.library.base.model.TeamPushTopic
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.persistence.sqlite.AlarmDao
import com.selterex.library.base.persistence.sqlite.CacheDao
import com.selterex.library.base.repository.TeamRepo
import com.selterex.library.base.time.TimeManager
import com.selterex.app.AppConfig
import com.selterex.library.base.util.Logger

fun Initialization.migrateTeamAlarms() {
    val prefs = PreferenceManager.getDefaultSharedPreferences(SportsApp.instance)

    // The flag is written only after both loops finish, so a crash partway leaves it unset and the
    // whole pass runs again on the next start.
    if (prefs.contains("teamAlarmsUpdated")) {
        return
    }

    Logger.log("checking team alarms...")

    AlarmDao.getAlarms().forEach {
        // Alarms whose team id no longer resolves to a team are skipped without a log line.
        TeamRepo.instance.getTeamById(it.teamId)?.let { team ->
            PushNotification.updateForAlarm(it, team)
            Logger.log("Added alarms for ${team.name}")
        }
    }

    TeamRepo.instance.favoriteIds.forEach {
        TeamRepo.instance.getTeamById(it)?.let { team ->
            PushNotification.update(TeamPushTopic.Favorite, team, true)
        }
    }

    prefs.edit().putBoolean("teamAlarmsUpdated", true).apply()
}

fun Initialization.migrateSettings() {
    var save = false

    CacheDao.remove("Polls")

    // An old comma-separated id list; for "3,x,7" the parse drops "x" and gives {3, 7}, while a
    // blank value leaves favorites untouched but the entry is still removed.
    CacheDao.readJson("team_ids")?.let {
        if (it.isNotBlank()) {
            TeamRepo.instance.favoriteIds = it.split(",").mapNotNull { id -> id.toIntOrNull() }.toSet()
        }
        CacheDao.remove("team_ids")
    }

    val prefs = PreferenceManager.getDefaultSharedPreferences(SportsApp.instance)

    // Only a stored true is carried over, and the key is removed only in that case; false or
    // missing leaves the current setting alone.
    if (prefs.getBoolean("ShowTeamNotificationBanner", false)) {
        AppSettings.showTeamNotification = true
        prefs.edit().remove("ShowTeamNotificationBanner").apply()
    }

    // Null when the map entry is absent, which makes every settingMap lookup below do nothing.
    val settingMap = CacheDao.readJson("map_store")?.let {
        JsonConverter.parseMap(it, String::class.java, String::class.java)
    }

    settingMap?.get("showTeamNotification")?.let {
        AppSettings.showTeamNotification = it.toBoolean()
    }

    settingMap?.get("defaultMenu")?.let {
        AppSettings.defaultMenu = it
    }

    settingMap?.get("widgetCompoundId")?.let {
        AppSettings.widgetCompoundId = it
    }

    settingMap?.get("widgetInProgress")?.let {
        AppSettings.widgetInProgress = it.toBoolean()
    }

    settingMap?.get("appReset")?.let {
        AppSettings.appReset = it
    }

    settingMap?.get("appUpdateSince")?.let {
        AppSettings.appUpdateSince = it
    }

    // Runs after the team_ids import above, so when both exist this list replaces that one.
    settingMap?.get("favoriteTeamIds")?.let {
        TeamRepo.instance.favoriteIds = it.split(",").mapNotNull { id -> id.toIntOrNull() }.toSet()
    }

    Settings.instance.themeColor?.let {
        // Compares the stored text with the enum constant names exactly; "default" falls back to
        // the configured team's theme when one is set, and any other unknown name falls back to
        // Theme.default.
        Settings.instance.theme = AppColor.values().firstOrNull { color -> color.name == it }?.let { color ->
            Theme(color)
        } ?: run {
            if (it == "default" && AppConfig.team != null) {
                Theme(AppConfig.team!!)
            } else {
                Theme.default
            }
        }

        save = true
    }

    // A value still on Settings takes priority; the old map is read only when the Settings field
    // is null.
    Settings.instance.isFirstLoad?.let {
        AppSettings.isFirstLoad = it
        save = true
    } ?: run {
        settingMap?.get("firstLoad")?.let {
            AppSettings.isFirstLoad = it.toBoolean()
        }
    }

    Settings.instance.versionCode?.let {
        AppSettings.versionCode = it.toInt()
        save = true
    } ?: run {
        settingMap?.get("versionCode")?.let {
            it.toIntOrNull()?.let { code ->
                AppSettings.versionCode = code
            }
        }
    }

    Settings.instance.debugId?.let {
        // A blank id is ignored and leaves save unchanged.
        if (it.isNotBlank()) {
            AppSettings.debugId = it
            SportsApp.instance.crashLog.clearUser()

            save = true
        }
    }

    Settings.instance.timeZone?.let {
        if (it.isNotBlank()) {
            // The literal "auto" is passed on as null instead of as a zone name.
            if (it == "auto") {
                TimeManager.instance.setTimeZone(null)
            } else {
                TimeManager.instance.setTimeZone(it)
            }
            save = true
        }
    }

    // The converted fields are cleared so they are not converted again on the next run; if nothing
    // was converted, nothing is written here.
    if (save) {
        Settings.instance.isFirstLoad = null
        Settings.instance.versionCode = null
        Settings.instance.debugId = null
        Settings.instance.timeZone = null

        Settings.instance.themeColor = null
        Settings.instance.save()
    }

    if (Settings.instance.adKey != null) {
        Settings.instance.adKey = null
        Settings.instance.save()
    }

    // The map entry is removed only after every key above has been read from it.
    settingMap?.let {
        CacheDao.remove("map_store")
    }
}
