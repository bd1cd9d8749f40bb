/*
 * Models a baseball game's state (count, inning and which bases hold runners) read from short JSON
 * keys.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseballFieldInfo(
    @Json(name = "c") val count: String? = null,
    @Json(name = "i") val inning: String? = null,
    @Json(name = "b") val bases: List<Int>? = null,
) {
    /**
     * Bases are positional, with first base at index 0; only the value 1 means occupied, and a
     * null list means no runner.
     */
    val runnerOnFirst: Boolean get() = bases != null && bases[0] == 1
    val runnerOnSecond: Boolean get() = bases != null && bases[1] == 1
    val runnerOnThird: Boolean get() = bases != null && bases[2] == 1
}
