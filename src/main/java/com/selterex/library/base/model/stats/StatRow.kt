/*
 * Moshi reads a stats row from short JSON keys. A row with headers acts as a header, while other
 * rows carry values and ranks for a player or a team.
 */
package com.selterex.library.base.model.stats

import com.selterex.library.base.model.Player
import com.selterex.library.base.model.StatRowItem
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatRow(
    @Json(name = "c") val category: String? = null,
    @Json(name = "h") val headers: List<StatHeader>? = null,
    @Json(name = "v") val values: List<String>? = null,
    @Json(name = "p") val player: Player? = null,
    @Json(name = "t")
    val teamId: Int? = null,
    @Json(name = "s") val leaderResultsToShow: Int? = null,
    @Json(name = "r") val ranks: List<Int>? = null
) : StatRowItem {
    /**
     * Resolved through TeamRepo on each access from teamId, not read from the JSON.
     */
    val team: Team? get() = TeamRepo.instance.getTeamById(teamId)

    /**
     * Only a non-null headers list with at least one entry makes this a header.
     */
    override fun isHeader() = !headers.isNullOrEmpty()

    fun isPlayerStat() = player != null
    fun isTeamStat() = teamId != null
}
