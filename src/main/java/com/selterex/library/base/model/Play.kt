package com.selterex.library.base.model

import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

const val flagPenalty = "p"
const val flagScore = "s"

@JsonClass(generateAdapter = true)
data class Play(
    @Json(name = "tm") val teamId: Int? = null,
    @Json(name = "t") val time: String? = null,
    @Json(name = "d") val description: String? = null,
    @Json(name = "e") val event: String? = null,
    // "p" marks a penalty, "s" a score
    @Json(name = "f") val flag: String? = null,
    @Json(name = "p") val period: Int? = 0,
    @Json(name = "s") val score: String? = null
) : PlayItem {
    /**
     * Returns `event: description`
     */
    val fullDescription: String
        get() = buildString {
            append(if (!event.isNullOrBlank()) "$event: " else "")
            append(if (!description.isNullOrBlank()) description else "")
        }
    /**
     * Returns the team for [teamId] from [TeamRepo].
     */
    val team: Team?
        get() = TeamRepo.instance.getTeamById(
            teamId
        )
    /**
     * Returns `time` with default value if `null` or blank and custom value for a shootout.
     */
    val timeDisplay: String
        get() = if (isShootout) "SO" else time.takeUnless { it.isNullOrBlank() } ?: "0:00"
    val isPenalty: Boolean
        get() = flag == flagPenalty
    val isScore: Boolean
        get() = flag == flagScore
    val isShootout: Boolean
        get() = League.isHockey(team?.leagueId) && (period ?: 0) > 4

    fun periodDisplay(leagueId: Int) =
        League.periodFull(period, leagueId)

}
