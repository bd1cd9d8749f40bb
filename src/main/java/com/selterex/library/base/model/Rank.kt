/*
 * Pairs a team id with a rank under JSON keys t and r; team is looked up via TeamRepo on each
 * access.
 */
package com.selterex.library.base.model

import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rank(
        @Json(name = "t") val teamId: Int,
        @Json(name = "r") val rank: Int) {
    val team
        get() = TeamRepo.instance.getTeamById(teamId)
}
