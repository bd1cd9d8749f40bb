/*
 * Gives one place to read app-wide configuration for the current build flavor: its league and
 * team, theme, subscription state and player picture URLs. applyUpdate copies a server
 * AppUpdateResponse into AppSettings and Settings and resets ad queues when new waterfalls arrive.
 * showUpgrade and alertInfo change only through applyUpdate.
 */
package com.selterex.app

import androidx.annotation.DrawableRes
import com.selterex.app.ads.AdController
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.Settings
import com.selterex.app.model.Waterfall
import com.selterex.app.settings.AppSettings
import com.selterex.library.base.model.AlertInfo
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Team
import com.selterex.library.base.network.responses.AppUpdateResponse
import com.selterex.library.base.repository.LeagueRepo
import com.selterex.library.base.repository.TeamRepo
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Provides convenience methods for a variety of App specific configuration.
 */
object AppConfig {

    /**
     * The !! throws if LeagueRepo has no league for the flavor id, so callers rely on every flavor
     * having a league.
     */
    val league: League
        get() = LeagueRepo.getLeague(BuildFlavor.flavorId)!!

    val team: Team?
        get() {
            // Zero means "not yet resolved". If no team matches the flavor name, the id stays 0
            // and the lookup is retried on every access.
            if (teamId == 0) {
                // Cache the team id on first access.
                teamId = TeamRepo.getTeamByShortName(BuildFlavor.flavorName)?.id ?: 0
            }

            return TeamRepo.getTeamById(teamId)
        }

    private var teamId: Int = 0

    @DrawableRes
    val iconRes: Int = R.drawable.menu_football

    val isDarkTheme: Boolean
        get() {
            return Settings.instance.darkTheme
        }

    val isNotSubscribed: Boolean
        get() = !isSubscribed

    val sportName: String
        get() = league.sport.name

    val isSubscribed: Boolean
        get() = LeagueRepo.hasValidSubscription()

    var showUpgrade: Boolean = false
        private set

    var alertInfo: AlertInfo? = null
        private set

    /**
     * Returns null when player pictures are turned off. Otherwise it returns the image URL for
     * externalId paired with a scale of 1.0.
     */
    fun getPlayerPicture(externalId: String): Pair<String, Double>? {

        val show = Settings.instance.showPlayerPics
        return if (!show)
        null
        else Pair("http://static.nfl.com/static/content/public/static/img/fantasy/transparent/200x200/$externalId.png", 1.0)
    }

    /**
     * A null response changes nothing. Otherwise each field overwrites the stored value, with
     * hideLogs defaulting to 100 and gameListRectanglePosition to -1 when absent.
     */
    fun applyUpdate(r: AppUpdateResponse?) {

        r?.let {
            val settings = AppSettings
            settings.hideLogs = it.hideLogs ?: 100
            settings.setServerTime(it.serverTime)
            settings.defaultMenu = it.defaultTab
            settings.gameListRectanglePosition = it.gameListRectanglePosition ?: -1
            showUpgrade = it.showUpgrade

            // An empty waterfall map keeps the previously stored waterfalls and leaves the ad
            // queues alone.
            if (it.waterfalls.isNotEmpty()) {
                val waterfalls = arrayListOf<Waterfall>()
                it.waterfalls.forEach { (k, v) ->
                    waterfalls.add(Waterfall(k, v))
                }

                Settings.instance.adWaterfalls = waterfalls

                // Immediately apply new waterfall settings.
                AdController.resetQueues()
            }

            settings.adKeys = it.adKeys

            alertInfo = it.alertInfo

            // Unlock hidden features when the server asks for it.
            if (it.showHiddenFeatures && !Settings.instance.showHiddenFeatures) {
                Settings.instance.showHiddenFeatures = true
            }

            Settings.instance.showPlayerPics = it.showPlayerPics
            // Saves once at the end so every Settings change above is written together.
            Settings.instance.save()
        }
    }

    val emptyText: String
        get() = ""

    // The function forms callers use
    @JvmName("darkThemeNow") fun isDarkTheme() = isDarkTheme
    @JvmName("subscribedNow") fun isSubscribed() = isSubscribed
    @JvmName("notSubscribedNow") fun isNotSubscribed() = isNotSubscribed
    fun getEmptyString() = emptyText
}
