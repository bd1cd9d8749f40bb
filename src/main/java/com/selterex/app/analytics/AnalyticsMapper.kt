/*
 * Extension functions that fill an analytics parameter map for Analytics events. Keys are fixed
 * strings, and text values are lower-cased. Writing the same key twice keeps the later value.
 */
package com.selterex.app.analytics

import com.selterex.app.ads.Ad
import com.selterex.app.ads.name
import com.selterex.app.ads.type
import com.selterex.app.model.GameFilter
import com.selterex.library.base.extensions.toLowerCaseUs
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GameStatus
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.LeagueRepo

fun MutableMap<String, Any?>.putAd(ad: Ad) {
    this["network"] = ad.name.toLowerCaseUs()
    this["type"] = ad.type().toLowerCaseUs()
}

fun MutableMap<String, Any?>.putAlarm(alarm: Alarm, leagueId: Int) {
    // A missing game-start setting is recorded as -1.
    this["start"] = alarm.gameStart ?: -1
    // Score is left out for basketball leagues, and red_zone is added only for the NFL.
    if (!League.isBasketball(leagueId)) this["score"] = alarm.score
    this["period_end"] = alarm.periodEnd
    this["game_end"] = alarm.gameEnd
    this["overtime"] = alarm.overtime
    this["close_game"] = alarm.closeGame
    if (League.isNFL(leagueId))         this["red_zone"] = alarm.redZone
}

/**
 * A null game leaves the map unchanged; home and away teams go under separate keys.
 */
fun MutableMap<String, Any?>.putGame(game: Game?) {
    game?.also {
        putGameStatus(it.status, it.isLive)
        putTeam(it.homeTeam, "team_home")
        putTeam(it.awayTeam, "team_away")
    }
}

fun MutableMap<String, Any?>.putGameFilter(filter: GameFilter) {
    this[Analytics.toEventName(filter.type.name)] = "enabled"
}

fun MutableMap<String, Any?>.putGameStatus(status: GameStatus, isLive: Boolean) {
    // Live games report "in_progress" whatever their status value is.
    this["status"] = if (isLive) "in_progress" else status.name.toLowerCaseUs()
}

fun MutableMap<String, Any?>.putTeam(team: Team?, key: String = "team") {
    team?.also {
        // An unknown league gives an empty prefix, so the value begins with "-".
        val league = LeagueRepo.getLeague(it.leagueId)?.shortName?.toLowerCaseUs() ?: ""
        // College teams use uniqueName; the value takes the form "league-team", for example
        // "nfl-team".
        val teamName = if (League.isCollege(it.leagueId)) it.uniqueName else it.name
        this[key] = "$league-$teamName".toLowerCaseUs()
    }
}
