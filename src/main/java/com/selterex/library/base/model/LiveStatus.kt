package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class LiveStatus {
    @Json(name = "f")
    var flag: String? = null

    /**
     * (optional) Additional status text.
     */
    @Json(name = "tk")
    var ticker: String? = null

    /**
     * (optional) Period time, if applicable.
     */
    @Json(name = "t")
    var time: String? = null

    /**
     * (optional) Whether to emphasize this game.
     */
    @Json(name = "h")
    var highlight: Boolean? = null

    /**
     * Period, if applicable.
     */
    @Json(name = "p")
    var period: Int? = null

    /**
     * (optional) Overrides the display of period with this string.
     */
    @Json(name = "pd")
    var periodDisplay: String? = null

    /**
     * General status text.
     */
    @Json(name = "s1")
    var statusLine1: String? = null

    /**
     * (optional) Extra status text.
     */
    @Json(name = "s2")
    var statusLine2: String? = null // optional

    fun isHalftime() = flag == FLAG_HALFTIME
    fun isPregame() = flag == FLAG_PREGAME
    fun isPregameOrWarmup() = isPregame() || isWarmup()
    fun isWarmup() = flag == FLAG_WARMUP

    companion object {
        const val FLAG_HALFTIME = "half"
        const val FLAG_PREGAME = "pre"
        const val FLAG_WARMUP = "warm"
    }
}
