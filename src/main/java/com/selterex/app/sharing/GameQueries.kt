/*
 * Passes game filters from the view model through the repository to the DAO, which builds one SQL
 * query over games joined to their home or away team. Team, favourite, conference, division and
 * poll-ranking filters each add an IN condition, and college-division filters add equality tests
 * on a joined conference. All of these are ORed together, while an optional day range and week are
 * ANDed in front of them. DISTINCT keeps a game once even when both of its teams match, and the
 * rows come back sorted by start time.
 */
package com.selterex.app.sharing

import android.database.Cursor
import com.selterex.app.model.GameFilter
import com.selterex.library.base.model.CollegeDivision
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.data.GameListViewModel
import com.selterex.library.base.persistence.sqlite.GameDao
import com.selterex.library.base.persistence.sqlite.SQLite
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.TeamRepo
import org.joda.time.LocalDate

fun GameListViewModel.gamesForFilters(
        filters: List<GameFilter>,
        week: String? = null,
        date: LocalDate? = null): List<Game> {
    return GameRepo.instance.gamesForFilters(filters, week, date)
}

fun GameRepo.gamesForFilters(
        filters: List<GameFilter>,
        week: String?,
        date: LocalDate?): List<Game> {
    return GameDao.getGamesForFilters(filters, week, date)
}

fun GameDao.getGamesForFilters(
        filters: List<GameFilter>,
        week: String?,
        date: LocalDate?): List<Game> {

    val teamIds = filters.filter { it.isTeam }.map { it.value }.joinToString(",")
    val favoriteTeamsKeySelected = filters.any { it.isFavorites }
    // Favourites count only when favourite ids exist, so an empty IN () list is never built.
    val favoriteTeamsSelected = favoriteTeamsKeySelected && TeamRepo.instance.favoriteIds.isNotEmpty()
    val conferenceIds = filters.filter { it.isConference }.map { it.value }.joinToString(",")
    val divisionIds = filters.filter { it.isDivision }.map { it.value }.joinToString(",")
    // Each college-division filter value is used as an ordinal into CollegeDivision.values().
    val collegeDivisionKeys = filters.filter { it.isCollegeDivision }
            .map { CollegeDivision.values()[it.value] }.map { it.key }
    val isRankingsSelected = filters.any { it.isRankings }
    val teamIdsFromPoll = if (isRankingsSelected) Poll.teamIdsJoined else ""

    // Query
    var query = "SELECT DISTINCT game.* FROM game JOIN team ON game.home_id = team.id OR game.away_id = team.id"
    // The conference join is added only when a college_division condition needs it.
    if (collegeDivisionKeys.isNotEmpty()) {
        query = "SELECT DISTINCT game.* FROM game JOIN team ON game.home_id = team.id OR game.away_id = team.id JOIN conference ON team.conference_id = conference.id"
    }
    val conditions = mutableListOf<String>()
    if (teamIds.isNotEmpty()) {
        conditions.add("team.id IN ($teamIds)")
    }
    if (favoriteTeamsSelected) {
        conditions.add("team.id IN (${TeamRepo.instance.favoriteIds.joinToString(",")})")
    }
    if (conferenceIds.isNotEmpty()) {
        conditions.add("team.conference_id IN ($conferenceIds)")
    }
    if (divisionIds.isNotEmpty()) {
        conditions.add("team.division_id IN ($divisionIds)")
    }
    if (teamIdsFromPoll.isNotEmpty()) {
        conditions.add("team.id IN ($teamIdsFromPoll)")
    }
    collegeDivisionKeys.forEach {
        conditions.add("conference.college_division = '$it'")
    }
    var args = emptyArray<String>()
    // The range runs from the local start of the day up to, but not including, the next day's
    // start, in epoch milliseconds passed as string args.
    date?.toDateTimeAtStartOfDay()?.let {
        query += " WHERE start_time_ts >= ? AND start_time_ts < ?"
        args = arrayOf(it.millis.toString(), it.plusDays(1).millis.toString())
    }
    week?.run {
        query += if (date != null) " AND week = ?" else " WHERE week = ?"
        args += this
    }
    if (conditions.isNotEmpty()) {
        // With a date and teams 3 and 7, the query ends in "WHERE start_time_ts >= ? AND
        // start_time_ts < ? AND (team.id IN (3,7))", and the parentheses stop the ORed filters
        // from escaping the date test.
        query += (if (date == null && week == null) " WHERE" else " AND") + " (${conditions.joinToString(" OR ")})"
    }
    query += " ORDER BY start_time_ts ASC"

    val database = SQLite.getInstance().readableDatabase
    val cursor: Cursor = database.rawQuery(query, args)
    return readGames(cursor)
}
