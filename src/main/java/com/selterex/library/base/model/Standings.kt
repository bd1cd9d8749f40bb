/*
 * Titled standings table; its rows and rank flag may be absent.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Standings(
    @Json(name = "t") val title: String,
    @Json(name = "hr") val hasRanks: Boolean?,
    @Json(name = "r") val rows: List<StandingsRow>?) {
    
    /**
     * Drops null or non-positive ids and keeps duplicates, so ids [3, null, 0, 3] give [3, 3];
     * null rows give an empty list.
     */
    fun getAllConferenceIds() = rows?.filter { (it.conferenceId?: 0) > 0 }?.map { it.conferenceId ?: 0 } ?: emptyList()
    
}
