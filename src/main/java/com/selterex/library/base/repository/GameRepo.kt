/*
 * Keeps one league's games in the SQLite cache through GameDao, and serves date and week
 * navigation from two in-memory lists: the game start dates and, for football leagues, the weeks.
 * setLeagueId must run first, because it sets the league that updateGames filters by, subscribes
 * to time-zone changes and loads both lists. fetchGame, fetchLiveGames and saveGame all lead into
 * updateGames, which writes or deletes rows, reloads the lists and posts the changed games to
 * gamesObservable. Lookups by date, team or week read straight from GameDao.
 */
package com.selterex.library.base.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.extensions.isOnOrAfter
import com.selterex.library.base.extensions.isOnOrBefore
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Week
import com.selterex.library.base.persistence.sqlite.GameDao
import com.selterex.library.base.util.exception.ApiFailureException
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

object GameRepo {
    val instance get() = this
    /**
     * Receives only the games that passed the league filter in the latest updateGames call, or an
     * empty list when that call only removed games.
     */
    val gamesObservable: MutableLiveData<List<Game>> by lazy {
        MutableLiveData<List<Game>>()
    }
    /**
     * Zero until setLeagueId runs; updateGames drops any game whose leagueId differs from this.
     */
    private var leagueId = 0

    /**
     * Read as first to last by firstGameDate and lastGameDate; while empty, both fall back to
     * today.
     */
    private var gameDates: List<LocalDate> = emptyList()

    /**
     * loadCache refreshes this only for football leagues, so otherwise it keeps its previous
     * value, empty at first.
     */
    private var weeks: List<Week> = emptyList()

    /**
     * Registered by setLeagueId, so any time-zone change reloads gameDates and weeks.
     */
    private object TimeZoneObserver : Observer<DateTimeZone> {
        override fun onChanged(t: DateTimeZone?) = loadCache()
    }

    private fun loadCache() {
        gameDates = GameDao.getStartDates()
        if (League.isFootball(leagueId)) {
            weeks = GameDao.getWeeks()
        }
    }

    fun nextGameDate(date: LocalDate): LocalDate {
        var result = date
        // Dates on or past the last game date clamp to it.
        if (result isOnOrAfter lastGameDate) return lastGameDate

        // Steps one day at a time until it reaches a date with games or the last game date; with
        // games on 1 and 4 March, 2 March walks to 3 March and stops at 4 March.
        while (lastGameDate.isAfter(result) && result !in gameDates) {
            result = result.plusDays(1)
        }
        return result
    }

    fun previousGameDate(date: LocalDate): LocalDate {
        var result = date
        // Mirrors nextGameDate backwards, clamping to the first game date; with games on 1 and 4
        // March, 3 March walks back through 2 March to 1 March.
        if (result isOnOrBefore firstGameDate) return firstGameDate

        while (firstGameDate.isBefore(result) && result !in gameDates) {
            result = result.minusDays(1)
        }
        return result
    }

    @Throws(ApiFailureException::class)
    suspend fun fetchGame(gameId: Int) {
        val res = ApiClient.fetchGame(gameId)
        // A missing body raises ApiFailureException carrying the response's status code, whatever
        // that code is.
        val game = res.body()
                ?: throw ApiFailureException(res.code(), "Unable to retrieve game info, please try again later.")
        saveGame(game)
    }

    @Throws(ApiFailureException::class)
    suspend fun fetchLiveGames(leagueId: Int) {
        val res = ApiClient.fetchLiveUpdate(leagueId)
        if (!res.isSuccessful)
            throw ApiFailureException(res.code(), "Unable to retrieve live updates, please try again later.")
        val response = res.body()
        // A successful response with no body or no games list leaves nothing to update, but the
        // records below are still passed on.
        val liveUpdates: List<Game> = response?.games.orEmpty()

        if (liveUpdates.isNotEmpty()) {
            for (game in liveUpdates) {
                // carry over the cached plays, boxscore and preview before replacing the game
                findGame(game.id)?.let { g ->
                    game.plays = g.plays
                    game.boxscore = g.boxscore
                    game.preview = g.preview
                }
            }
            // updateGames drops games from other leagues, so fetching for a leagueId other than
            // the one set stores nothing.
            updateGames(liveUpdates)
        }

        // Records are saved in a detached coroutine on the default dispatcher, so this function
        // returns without waiting and failures there never reach the caller.
        CoroutineScope(Dispatchers.Default).launch {
            TeamRepo.saveRecords(response?.records, response?.seriesRecords)
        }
    }

    fun adjacentWeekName(next: Boolean, currentWeekName: String): String? {
        val weeks = weeks
        var currentWeekIndex = weeks.indexOfFirst { it.name == currentWeekName }
        // An unknown name gives the first week, or "Week 1" when no weeks are loaded.
        if (currentWeekIndex == -1) return weeks.firstOrNull()?.name ?: "Week 1"
        // Moving past either end clamps to that end: with three weeks, asking for the next after
        // the third returns the third again.
        if (next) currentWeekIndex++ else currentWeekIndex--
        val newWeek = when {
            currentWeekIndex < 0 -> weeks.first()
            currentWeekIndex >= weeks.size -> weeks.last()
            else -> weeks[currentWeekIndex]
        }
        return newWeek.name
    }

    fun weekNameFor(date: LocalDate): String? {
        val weeks = weeks

        // No weeks, as before any football league has loaded them, gives "Week 1".
        if (weeks.isEmpty()) return "Week 1"

        // the date is on or after the end of the last week
        if (weeks.last().end isOnOrBefore date) return weeks.last().name

        // the date is on or before the start of the first week
        if (weeks.first().start isOnOrAfter date) return weeks.first().name

        // Uses the current clock hour, not the date argument: from 05:00 on, the day after a week
        // ends counts toward the next week; before then it still belongs to the week that ended.
        val hasCollectorDayStarted = DateTime.now().hourOfDay > 4
        // Walks every week but the last; for a week ending 10 September, a date of 11 September
        // returns that week at 03:00 but moves on to the following week at 06:00.
        for (i in 0 until weeks.lastIndex) {
            val week = weeks[i]
            val start = week.end.plusDays(1)
            if (date.isBefore(start) || (date.isEqual(start) && !hasCollectorDayStarted)) return week.name
        }

        // Any date still unmatched after the loop falls in the last week.
        return weeks.last().name
    }

    fun findGame(gameId: Int) : Game? {
        return GameDao.getGame(gameId)
    }

    fun getGamesForDate(date: LocalDate): List<Game> = GameDao.getGamesOnDate(date)

    fun getGamesBetween(start: LocalDate, end: LocalDate): List<Game> = GameDao.getGamesBetween(start, end)

    /**
     * Fetches [Game]s from the persistence cache, optionally limited by [date] and [days].
     *
     * @param teamId the team's id.
     * @param date Ignored unless days is also given.
     * @param days Ignored unless date is also given; without both, all games of the team are returned.
     *
     * @return a [List] of [Game]
     */
    fun queryGames(teamId: Int, date: LocalDate? = null, days: Int? = null): List<Game> {
        return if(date != null && days != null) {
            GameDao.getGamesForTeamInRange(teamId, date, days)
        } else {
            GameDao.getGamesForTeam(teamId)
        }
    }

    fun getGamesForWeek(week: String): List<Game> = GameDao.getGamesForWeek(week)

    /**
     * Both fall back to today when no dates are cached, so nextGameDate and previousGameDate then
     * clamp to today.
     */
    val firstGameDate: LocalDate
        get() = gameDates.firstOrNull() ?: LocalDate.now()

    val lastGameDate: LocalDate
        get() = gameDates.lastOrNull() ?: LocalDate.now()

    /**
     * Each call registers the same observer object with observeForever, which LiveData requires on
     * the main thread, and then reloads both cached lists.
     */
    fun setLeagueId(id: Int) {
        leagueId = id
        TimeZoneRepo.timeZoneObservable.observeForever(TimeZoneObserver)
        loadCache()
    }

    /**
     * Leaves gameDates and weeks unchanged until the next loadCache.
     */
    fun clearCache() = GameDao.deleteAllGames()

    fun saveGame(game: Game) {
        updateGames(Collections.singletonList(game))
    }

    fun updateGames(gamesUpdated: List<Game>?, gamesRemoved: List<Int>? = null) {
        // Shadows the parameter with only this league's games; a null list stays null.
        val gamesUpdated = gamesUpdated?.filter { it.leagueId == leagueId }
        if (!gamesUpdated.isNullOrEmpty()) {
            GameDao.insertOrReplaceGames(gamesUpdated)
        }

        if (!gamesRemoved.isNullOrEmpty()) {
            GameDao.deleteGames(gamesRemoved)
        }

        // Reloading and posting happen only when something changed; postValue allows this to run
        // off the main thread.
        if (!gamesUpdated.isNullOrEmpty() || !gamesRemoved.isNullOrEmpty()) {
            loadCache()
            gamesObservable.postValue(gamesUpdated.orEmpty())
        }
    }
}
