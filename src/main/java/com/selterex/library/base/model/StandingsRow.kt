/*
 * One standings table row with optional ids, rank, row type and cell text; team resolves through
 * TeamRepo on each access.
 */
package com.selterex.library.base.model

import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StandingsRow(
        @Json(name = "t") val teamId: Int?,  // Team ID
        @Json(name = "c") val conferenceId: Int?,  // Conference ID
        @Json(name = "d") val divisionId: Int?,  // Division ID
        @Json(name = "r") val rank: Int?,  // Team Rank if present
        @Json(name = "rt") val rowType: String?, // Row Type, h=header
        @Json(name= "v") val values: List<String>?
        ): StandingsTableItem {
    val team
        get() = TeamRepo.instance.getTeamById(teamId)
    /**
     * Only the exact type h counts as a header; a null type does not.
     */
    fun isHeaderRow() = rowType == "h"
}
