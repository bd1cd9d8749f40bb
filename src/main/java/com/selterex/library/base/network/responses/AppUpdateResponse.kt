/*
 * Holds one decoded update payload from the server, built by Moshi from a JSON object whose short
 * keys map to readable Kotlin properties through the @Json names. Flags default to false and plain
 * strings to empty, while every collection except waterfalls defaults to null, so an absent key
 * can be told apart from an empty list or map.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.AdKey
import com.selterex.library.base.model.AlertInfo
import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Rank
import com.selterex.library.base.model.Standings
import com.selterex.library.base.model.Team
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to true, Moshi's code generation builds the adapter at compile time. A
 * key missing from the JSON keeps its constructor default, and Int map keys such as those in
 * records are read from the JSON object's string keys.
 */
@JsonClass(generateAdapter = true)
data class AppUpdateResponse(

    @Json(name = "status")
    val status: String = "",

    @Json(name = "dt")
    val serverTime: String = "",

    @Json(name = "rs")
    val records: Map<Int, String>? = null,

    @Json(name = "sr")
    val seriesRecords: Map<Int, Map<String, String>>? = null,

    @Json(name = "h")
    val showHiddenFeatures: Boolean = false,

    @Json(name = "p")
    val showPlayerPics: Boolean = false,

    @Json(name = "s")
    val season: String = "",

    @Json(name = "t")
    val defaultTab: String? = null,

    @Json(name = "leagues")
    val leagues: List<League>? = null,

    @Json(name = "cf")
    val conferences: List<Conference>? = null,

    @Json(name = "dv")
    val divisions: List<Division>? = null,

    @Json(name = "teams")
    val teams: List<Team>? = null,

    @Json(name = "games")
    val games: List<Game>? = null,

    @Json(name = "wf")
    val waterfalls: Map<Int, List<String>> = emptyMap(),

    @Json(name = "rg")
    val gameIdsToRemove: List<Int>? = null,

    @Json(name = "st")
    val standings: List<Standings>? = null,

    @Json(name = "pl")
    val polls: Map<String, List<Rank>>? = null,

    @Json(name = "su")
    val showUpgrade: Boolean = false,

    @Json(name = "ns")
    val newSeasonAvailable: Boolean = false,

    @Json(name = "ak")
    val adKeys: Map<String, AdKey>? = null,

    @Json(name = "al")
    val alertInfo: AlertInfo? = null,

    @Json(name = "hl")
    val hideLogs: Int? = null,

    @Json(name = "glr")
    val gameListRectanglePosition: Int? = null,
)
