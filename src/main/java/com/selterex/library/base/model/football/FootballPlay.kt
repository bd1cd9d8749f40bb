/*
 * Holds one football play decoded from JSON with short keys, every field optional, and derives
 * display values from those fields. FootballPlayJsonAdapter reads and writes the keys, and the
 * team is looked up through TeamRepo each time it is read.
 */
package com.selterex.library.base.model.football

import com.selterex.library.base.extensions.withOrdinalSuffix
import com.selterex.library.base.model.PlayItem
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter defaults to null, so a play read from an empty JSON object has all fields null.
 */
@JsonClass(generateAdapter = true)
data class FootballPlay(
    @Json(name = "t") val time: String? = null,
    // Quarter Number
    @Json(name = "q") val quarter: Int? = null,
    // Yard Line
    @Json(name = "y") val yardLine: String? = null,
    // Down Number
    @Json(name = "dw") val down: Int? = null,
    // Yards to go
    @Json(name = "tg") val yardsToGo: Int? = null,
    // Description
    @Json(name = "d") val description: String? = null,
    // Scoring Play
    @Json(name = "sp") val scoringPlay: Boolean? = null,
    // Score Type
    @Json(name = "st") val scoreType: String? = null,
    // Score
    @Json(name = "s") val score: String? = null,
    // Team Id
    @Json(name = "tm") val teamId: Int? = null
) : PlayItem {
    companion object {
        /**
         * Returns null unless both values are present and the down is 1 to 4, so down 0 or 5 gives
         * null; down 3 with 7 to go gives the ordinal text for 3 followed by " & 7".
         */
        fun downAndDistance(downNum: Int?, yardsToGo: Int?): String? {
            return if (downNum != null && yardsToGo != null && downNum > 0 && downNum <= 4) {
                "${withOrdinalSuffix(downNum)} & $yardsToGo"
            } else null
        }
    }

    /**
     * Recomputed on every read from the current down and yardsToGo.
     */
    val downAndDistance: String?
        get() = downAndDistance(down, yardsToGo)

    //region derived
    val team: Team?
        get() = TeamRepo.instance.getTeamById(teamId)

    //endregion
}
