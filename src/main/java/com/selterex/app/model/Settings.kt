/*
 * Holds the app's preferences as a single Moshi-serialized object. It is loaded once from CacheDao
 * into instance, or created with defaults when nothing is stored. Changes stay in memory until
 * save() writes the whole object back. Radio and TV placement are stored as channel strings and
 * read through the derived flags.
 */
package com.selterex.app.model

import com.selterex.library.base.persistence.sqlite.CacheDao
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Settings {
    var isFirstLoad: Boolean? = null
    var darkTheme: Boolean = false
    var timeZone: String? = null
    var updatedSince: String? = null
    var debugId: String? = null
    var hideTodayScores: Boolean = false
    /**
     * The stored JSON key is "appTheme", so renaming this property keeps old data readable, but
     * changing the key would not.
     */
    @Json(name = "appTheme")
    var theme: Theme = Theme.default
    var themeColor: String? = null
    var adWaterfalls: List<Waterfall>? = null
    var adKey: Any? = null
    var infoItem: InfoItem? = null
    var versionCode: Int? = null
    var showHiddenFeatures: Boolean = false
        set(value) {
            field = value
            if (value) showLogos = true
        }
    @Json(name = "longTeamNames")
    var showLongTeamNames: Boolean = false
    var alarmTime: Int = 10
    /**
     * Expects one of the CHANNEL_ constants. CHANNEL_NONE or any other string makes both radio
     * flags false.
     */
    var showRadio: String = CHANNEL_GAME_SCREEN
    var showTV: String = CHANNEL_GAME_SCREEN_AND_LIST
    var keepScreenOn: Boolean = false
    var showLogos = false
    var showPlayerPics = false
    var showOdds = false

    val showRadioInGameList: Boolean
        get() = CHANNEL_GAME_LIST == showRadio || CHANNEL_GAME_SCREEN_AND_LIST == showRadio
    val showRadioOnGameScreen: Boolean
        get() = CHANNEL_GAME_SCREEN == showRadio || CHANNEL_GAME_SCREEN_AND_LIST == showRadio

    val showTvInGameList: Boolean
        get() = CHANNEL_GAME_LIST == showTV || CHANNEL_GAME_SCREEN_AND_LIST == showTV
    val showTvOnGameScreen: Boolean
        get() = CHANNEL_GAME_SCREEN == showTV || CHANNEL_GAME_SCREEN_AND_LIST == showTV

    fun save() {
        CacheDao.saveObject(this, Settings::class.java, false)
    }

    companion object {

        const val CHANNEL_NONE = "none"
        const val CHANNEL_GAME_SCREEN = "game_screen"
        const val CHANNEL_GAME_LIST = "game_list"
        const val CHANNEL_GAME_SCREEN_AND_LIST = "game_screen_list"

        /**
         * Evaluated once, when the companion initializes. Fresh defaults are not persisted until
         * save() is called.
         */
        val instance = CacheDao.loadObject(Settings::class.java) ?: Settings()
        /**
         * The JVM name avoids a clash with the getInstance getter generated for the instance
         * property.
         */
        @JvmName("instanceOf") fun getInstance() = instance
    }
}
