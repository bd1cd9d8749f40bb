/*
 * A table row of a player's statistics, decoded by Moshi from short keys. It counts as a header
 * only when rowType is exactly "h", and null does not count.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerStatRow(
        @Json(name = "p") val player: Player? = null,
        @Json(name = "v") val values: List<String>? = null,
        @Json(name = "c") val onCourt: Boolean? = null,
        @Json(name = "rt") val rowType: String? = null
) : StatRowItem {
    override fun isHeader(): Boolean = rowType == "h"
}
