/*
 * Holds the plays and scores of one game, decoded from JSON with short keys. The data is split
 * into generic play lists, football drives and scores, baseball innings and scores, and a baseball
 * status. Every field defaults to null when it is absent.
 */
package com.selterex.library.base.model

import com.selterex.library.base.model.baseball.BaseballPlaysStatus
import com.selterex.library.base.model.baseball.Inning
import com.selterex.library.base.model.football.Drive
import com.selterex.library.base.model.football.FootballPlay
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GamePlays(
    @Json(name = "p") val plays: List<Play>? = null,
    @Json(name = "s") val scores: List<Play>? = null,
    @Json(name = "pe") val penaltyPlays: List<Play>? = null,
    @Json(name = "fp") val drives: List<Drive>? = null,
    @Json(name = "fs") val footballScores: List<FootballPlay>? = null,
    @Json(name = "bp") val innings: List<Inning>? = null,
    @Json(name = "bs") val baseballScores: List<Inning>? = null,
    @Json(name = "bst") val baseballPlaysStatus: BaseballPlaysStatus? = null
)
