/*
 * Fetches league data since a given marker and fans the response out to the league, team, game,
 * alarm and standings repositories. A non-successful response throws ApiFailureException carrying
 * the HTTP code; a successful one records lastFetched even when the body is null, and only a
 * non-null body is saved and returned.
 */
package com.selterex.library.base.repository

import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.network.responses.AppUpdateResponse
import com.selterex.library.base.util.exception.ApiFailureException
import org.joda.time.DateTime

object AppRepo {

    /**
     * Set only inside fetchAppUpdates, after the success check.
     */
    var lastFetched: DateTime? = null
        private set

    /**
     * A null since is sent as an empty string.
     */
    suspend fun fetchAppUpdates(leagueId: Int, since: String?): AppUpdateResponse? =
        ApiClient.fetchAppUpdate(leagueId, since.orEmpty())

        .also {
            if (!it.isSuccessful) {
                throw ApiFailureException(it.code(), "There was an issue contacting the server, please try again later.")
            }
            lastFetched = DateTime.now()
        }
        .body()?.also { appUpdateResponse ->
            LeagueRepo.saveLeagues(appUpdateResponse.leagues)
            LeagueRepo.saveConferences(appUpdateResponse.conferences)
            LeagueRepo.saveDivisions(appUpdateResponse.divisions)

            TeamRepo.saveTeams(appUpdateResponse.teams)
            TeamRepo.saveRecords(appUpdateResponse.records, appUpdateResponse.seriesRecords)

            GameRepo.updateGames(appUpdateResponse.games, appUpdateResponse.gameIdsToRemove)

            // Runs in a background coroutine, so alarms may still be present when this function
            // returns.
            AlarmRepo.removeForGameIds(appUpdateResponse.gameIdsToRemove)

            StandingsRepo.polls = appUpdateResponse.polls
            StandingsRepo.standings = appUpdateResponse.standings
        }
}
