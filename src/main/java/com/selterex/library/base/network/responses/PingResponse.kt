/*
 * Carries the ping reply's server time and new-season flag, each defaulting when its JSON key is
 * absent.
 */
package com.selterex.library.base.network.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PingResponse(
    @Json(name = "dt") val serverTime: String = "",
    @Json(name = "ns") val newSeasonAvailable: Boolean = false,
)
