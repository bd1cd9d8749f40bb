/*
 * Holds a league season payload: a server time read from the key "dt" that defaults to an empty
 * string, plus a league and lists of conferences, divisions, teams and games, all of which the
 * adapter requires.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Team
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LeagueSeasonResponse(

    @Json(name = "dt") var serverTime: String = "",
    val league: League,
    val conferences: List<Conference>,
    val divisions: List<Division>,
    val teams: List<Team>,
    val games: List<Game>
)
