/*
 * Holds one draft slot read from short JSON keys, with player details that stay null until the
 * pick is made. The team and fromTeam values are looked up through TeamRepo on every read and are
 * not stored. Two picks are equal when round, roundPick, overallPick and teamId match, so player
 * details and timing never affect equality or hashing.
 */
package com.selterex.library.base.model

import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DraftPick(
    @Json(name = "r") val round: Int,
    @Json(name = "rd") val roundStr: String? = null,
    @Json(name = "rp") val roundPick: Int,
    @Json(name = "op") val overallPick: Int,
    @Json(name = "t") val teamId: Int,
    @Json(name = "ft") val fromTeamId: Int? = null,

    @Json(name = "fn") val firstName: String? = null,
    @Json(name = "ln") val lastName: String? = null,
    @Json(name = "p") val position: String? = null,
    @Json(name = "s") val school: String? = null,
    @Json(name = "h") val height: String? = null,
    @Json(name = "w") val weight: String? = null,
    @Json(name = "ht") val homeTown: String? = null,

    @Json(name = "tr") val timeRemaining: Int? = null,
    @Json(name = "pi") val pickIn: Boolean? = null,

    @Json(name = "i") val info: DraftPickInfo? = null
) {
    val team: Team?
        get() = TeamRepo.getTeamById(teamId)

    val fromTeam: Team?
        get() = TeamRepo.getTeamById(fromTeamId)

    /**
     * For round 2 with no roundStr, this shows "2".
     */
    val roundDisplay: String
        get() = roundStr ?: "$round"

    /**
     * Only firstName is checked, so a pick that has a first name but no last name counts as
     * drafted while name stays null.
     */
    val drafted: Boolean
        get() = firstName != null

    val name: String?
        get() = if (firstName != null && lastName != null) {
            "$firstName $lastName"
        } else {
            null
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so instances of any subclass are never equal to a DraftPick.
        if (other?.javaClass != DraftPick::class.java) return false

        val otherPick = other as DraftPick
        if (round != otherPick.round) return false
        if (roundPick != otherPick.roundPick) return false
        if (overallPick != otherPick.overallPick) return false
        if (teamId != otherPick.teamId) return false
        return true
    }

    /**
     * Uses the same four fields as equals, so equal picks share a hash. For example, round 1, pick
     * 1, overall 1, team 5 gives 30788.
     */
    override fun hashCode(): Int {
        var result = round
        result = 31 * result + roundPick
        result = 31 * result + overallPick
        result = 31 * result + teamId
        return result
    }
}
