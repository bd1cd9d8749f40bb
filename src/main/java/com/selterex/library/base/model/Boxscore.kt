/*
 * Holds a game's linescore, game comparison rows and each side's player stat rows, read from
 * single-letter JSON keys. Each flag is true when either list in its pair is non-null and
 * non-empty.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Boxscore(
    @param:Json(name = "l") val linescore: List<LinescoreColumn>? = null,
    @param:Json(name = "g") val gameStats: List<ComparisonRow>? = null,
    @param:Json(name = "a") val awayPlayerStats: List<PlayerStatRow>? = null,
    @param:Json(name = "h") val homePlayerStats: List<PlayerStatRow>? = null
) {

    val hasGameStats: Boolean
        get() = !(linescore.isNullOrEmpty()) || !(gameStats.isNullOrEmpty())

    val hasPlayerStats: Boolean
        get() = !(awayPlayerStats.isNullOrEmpty()) || !(homePlayerStats.isNullOrEmpty())
}
