/*
 * Game preview payload with short JSON keys; each list defaults to null when its key is absent.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Preview(
    @Json(name = "m")
    val matchup: List<ComparisonRow>? = null,
    @Json(name = "a")
    val awayPlayerStats: List<PlayerStatRow>? = null,
    @Json(name = "h")
    val homePlayerStats: List<PlayerStatRow>? = null
)
