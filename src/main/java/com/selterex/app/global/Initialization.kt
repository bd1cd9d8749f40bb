/*
 * Runs the app's startup sequence as a suspend function meant for a worker thread and returns
 * whether remote app updates were applied. It may first migrate settings, then decides whether
 * league, team and game data must be reloaded. A reload happens after a one-time reset, when no
 * leagues are stored, or when the stored postseason has ended and the server sends a new season;
 * without that response, the bundled raw league file is used. It then fetches app updates when
 * they are due, refreshes alarms, the favorite team and notification channels, migrates team
 * alarms and fetches stats. An optional ProgressListener receives status text along the way.
 */
package com.selterex.app.global

import androidx.annotation.WorkerThread
import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.analytics.Analytics
import com.selterex.app.data.AppSettings
import com.selterex.app.model.Settings
import com.selterex.app.model.Theme
import com.selterex.app.notification.PushNotificationManager
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.extensions.isOlderThan
import com.selterex.library.base.extensions.isPast
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.network.responses.LeagueSeasonResponse
import com.selterex.library.base.repository.AlarmRepo
import com.selterex.library.base.repository.AppRepo
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.LeagueRepo
import com.selterex.library.base.repository.StatsRepo
import com.selterex.library.base.repository.TeamRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import org.joda.time.LocalDate
import timber.log.Timber

object Initialization {
    val instance get() = this

    /**
     * Ok means no app update was applied, and OkUpdated means applyUpdate returned without
     * throwing.
     */
    enum class Result {
        Ok,
        OkUpdated,
        Error
    }

    interface ProgressListener {
        fun onProgressUpdated(status: String)
    }

    /**
     * Compares the stored reset marker with a fixed one. On a mismatch, it overwrites the server
     * time and stores the marker, so it fires once per marker and returns true to force the season
     * reload below.
     */
    private fun applyOneTimeReset(): Boolean {
        val currentReset = AppSettings.getResetVersion()
        if (currentReset != "reset-2020-07-27") {
            AppSettings.setServerTime("2020-10-30 06:00:00")
            AppSettings.setResetVersion("reset-2020-07-27")
            return true
        }
        return false
    }

    /**
     * Initialization task
     * NOTE: Run this task in background
     */
    @WorkerThread
    suspend fun initialize(isMigrationNeeded: Boolean, listener: ProgressListener? = null): Result {

        Timber.i("InitializationTask started")

        // Migration runs first, so every later check reads the migrated settings.
        if (isMigrationNeeded) {
            migrateSettings()
        }

        // This value is read once and reused for the prompt and for favorite-team setup. The
        // status text below checks needsConfiguration again.
        val configure = AppSettings.needsConfiguration()
        // On first configuration, every flavor except "fancy" is switched to plain style.
        if (configure && BuildFlavor.getFlavorName() != "fancy")
            AppSettings.setPlainStyle(true)

        // Only first-time configuration prefixes the progress messages with this introduction.
        val initializePrompt = if (configure) "Initializing the app,\nthis may take a few moments.\n\n" else ""

        // fetch app updates if too much time has passed
        val needForAppUpdates = AppRepo.lastFetched.isOlderThan(75)

        // check for a one-time reset
        val resetCalled = applyOneTimeReset()
        var seasonUpdated = resetCalled || !LeagueRepo.hasLeagues()
        var leagueSeasonResponse: LeagueSeasonResponse? = null

        // check for new season
        val needPostSeasonEnd = if (ConnectivityHelper.isConnected()) LeagueRepo.getLeague(BuildFlavor.getFlavorId())?.postSeasonEnd else null
        // The value is null when offline or when no league is stored for this flavor id, and in
        // both cases the season check is skipped.
        if (needPostSeasonEnd != null && needPostSeasonEnd.isPast()) {
            Timber.d("calling season api...")
            // The request uses the stored season, or an empty string if none is stored. A null
            // body leaves seasonUpdated unchanged.
            leagueSeasonResponse = ApiClient.fetchLeagueSeason(
                    BuildFlavor.getFlavorId(),
                    LeagueRepo.getLeague(BuildFlavor.getFlavorId())?.season ?: ""
            ).body()
            if (leagueSeasonResponse != null) {
                seasonUpdated = true
                AppSettings.setServerTime(leagueSeasonResponse.serverTime)
                Timber.d("received new season for: ${leagueSeasonResponse.league.shortName}")
            }
        }

        // reload the season when it changed or none is stored
        if (seasonUpdated) {
            // Stored leagues, teams and cached games are cleared before the reload, so old and new
            // season data never mix.
            LeagueRepo.clear()
            TeamRepo.clearTeams()
            GameRepo.clearCache()

            listener?.onProgressUpdated("${initializePrompt}...updating teams...")
            // Falls back to the bundled league JSON, and use closes the source after parsing.
            if (leagueSeasonResponse == null) {
                Timber.d("using local file for season")
                val bufferedSource = SportsApp.instance().resources.openRawResource(R.raw.league).source().buffer()
                leagueSeasonResponse = bufferedSource.use { JsonConverter.fromJson(it, LeagueSeasonResponse::class.java) }
            }

            Timber.d("loading season into db")
            leagueSeasonResponse?.let {
                LeagueRepo.saveLeagues(listOf(it.league))
                LeagueRepo.saveConferences(it.conferences)
                LeagueRepo.saveDivisions(it.divisions)
                TeamRepo.saveTeams(it.teams)

                listener?.onProgressUpdated("${initializePrompt}...updating games...")
                // Games are saved after leagues, conferences, divisions and teams, and the
                // listener is told first.
                GameRepo.updateGames(it.games)
            }
        }

        // fetch scores if needed
        val needForScoreUpdates = seasonUpdated || AppConfig.league.postSeasonStart.isAfter(LocalDate())

        var initResult = Result.Ok

        // When offline, no app updates are fetched and the result stays Ok.
        if (ConnectivityHelper.isConnected()) {
            if (needForAppUpdates || needForScoreUpdates) {
                listener?.onProgressUpdated(if (AppSettings.needsConfiguration()) "${initializePrompt}...updating scores..." else "...updating games...")

                // Both branches make the same fetch. When only app updates are due, it runs on
                // Dispatchers.Default, and this suspend function waits for it in either case.
                if (needForScoreUpdates) {
                    try {
                        AppConfig.applyUpdate(AppRepo.fetchAppUpdates(BuildFlavor.getFlavorId(), AppSettings.getLastAppUpdate()))
                        initResult = Result.OkUpdated
                    } catch (throwable: Throwable) {
                        // A failed fetch is logged with the last update time, and the result stays
                        // Ok.
                        ConnectivityHelper.logError("app update initialization task, since: ${AppSettings.getLastAppUpdate()}", throwable)
                    }
                } else {
                    withContext(Dispatchers.Default) {
                        try {
                            AppConfig.applyUpdate(AppRepo.fetchAppUpdates(BuildFlavor.getFlavorId(), AppSettings.getLastAppUpdate()))
                            initResult = Result.OkUpdated
                        } catch (throwable: Throwable) {
                            ConnectivityHelper.logError("app update initialization task, since: ${AppSettings.getLastAppUpdate()}", throwable)
                        }
                    }
                }
            }
        }

        // alarms and notifications
        if (isMigrationNeeded || needForScoreUpdates) {
            // Alarms are refreshed only after a migration or when score updates are needed.
            AlarmRepo.updateAlarms()

            // set up the selected team
            if (configure) {
                // When no team is set, the favorite, theme and analytics steps are skipped.
                AppConfig.team?.apply {
                    addAsFavorite()
                    Settings.getInstance().theme = Theme(this)
                    Settings.getInstance().save()

                    Analytics.teamFavorite(this)
                }
            }

            // store the current version code
            val currentVersion = AppHelper.versionCode
            // The stored version code is only ever raised, never lowered.
            if (AppSettings.versionCode < currentVersion) {
                AppSettings.versionCode = currentVersion
            }
            PushNotificationManager.updateTeamChannels(SportsApp.instance())
        }

        // Team alarm migration and the stats fetch below run on every call, whatever the checks
        // above decided.
        migrateTeamAlarms()

        StatsRepo.fetchStats(BuildFlavor.getFlavorId())

        return initResult
    }
}
