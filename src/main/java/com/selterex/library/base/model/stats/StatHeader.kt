/*
 * Describes one stat column with short and long labels, plus sort order and leader flag kept as
 * nullable integer codes.
 */
package com.selterex.library.base.model.stats

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatHeader(
    @Json(name = "s")
    val shortLabel: String? = null,
    @Json(name = "l")
    val longLabel: String? = null,
    @Json(name = "o")
    val order: Int? = null, // 1 for descending
    @Json(name = "ls")
    val leaderStat: Int? = null // 1 for yes
) {

    /**
     * Only an exact 1 counts, so null or any other code means ascending.
     */
    fun isDescending(): Boolean {
        return order == 1
    }

    fun isLeaderStat(): Boolean {
        return leaderStat == 1
    }
}
