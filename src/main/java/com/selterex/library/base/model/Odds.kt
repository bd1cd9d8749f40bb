package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Odds(
    @Json(name = "s") val spread: String? = null,
    @Json(name = "t") val total: String? = null,
    @Json(name = "h") val homeMoneyLine: String? = null,
    @Json(name = "a") val awayMoneyLine: String? = null
) {
    /**
     * Returns true if [total] is not blank, or if [spreadOrMoneyline] for [leagueId] is not blank.
     */
    fun hasOdds(leagueId: Int): Boolean {
        return !total.isNullOrBlank() || !spreadOrMoneyline(
            leagueId
        ).isNullOrBlank()
    }

    /**
     * If [leagueId] uses spreads, will return [spread]. Otherwise, will return [homeMoneyLine].
     */
    fun spreadOrMoneyline(leagueId: Int) = if (useSpread(leagueId)) spread else homeMoneyLine

    /**
     * Returns true if the [leagueId] uses spread. Otherwise, returns false (uses homeMoneyLine).
     */
    fun useSpread(leagueId: Int) = League.isBasketball(leagueId) || League.isFootball(leagueId)
}
