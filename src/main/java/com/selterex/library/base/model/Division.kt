/*
 * Holds a division read from JSON and picks its label: baseball leagues show the short name, while
 * other leagues drop a trailing " Division".
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Division(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "n") val name: String = "",
    @Json(name = "sn") val shortName: String = "",
    @Json(name = "lid") val leagueId: Int = 0,
    @Json(name = "cid") val conferenceId: Int = 0
) {
    fun getDisplayName(): String {
        return when {
            League.isBaseball(leagueId) -> shortName
            // The name is cut at the first " Division", so "Central Division" becomes "Central".
            name.endsWith(" Division") -> name.substring(0, name.indexOf(" Division"))
            else -> name
        }
    }
}
