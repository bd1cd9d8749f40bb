/*
 * Holds one row of stat values with name, position, team id, leader code and external id, each
 * given a default when JSON omits it.
 */
package com.selterex.library.base.model.stats

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatItem(
    @Json(name = "n")
    var name: String = "",
    @Json(name = "p")
    var position: String = "",
    @Json(name = "t")
    var teamId: Int = 0,
    @Json(name = "l")
    var leader: Int = 1,
    @Json(name = "i")
    var externalId: String = "",
    @Json(name = "s")
    var stats: List<String> = listOf()
)
