/*
 * Holds the server time, a standings list and polls keyed by string. serverTime has no default, so
 * building one in code needs an explicit argument, even null.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.Rank
import com.selterex.library.base.model.Standings
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StandingsResponse(
    @Json(name = "dt") val serverTime: String?,
    @Json(name = "st") val standings: List<Standings>? = null,
    @Json(name = "pl") val polls: Map<String, List<Rank>>? = null,
)
