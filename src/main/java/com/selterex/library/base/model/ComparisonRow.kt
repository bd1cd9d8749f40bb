/*
 * Models one row of a home-versus-away comparison table read from compact JSON keys; every field
 * is optional, and the row type code marks header or secondary rows.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComparisonRow(
    @Json(name = "l") val label: String? = null,
    @Json(name = "v") val values: HomeAwayValues? = null,
    @Json(name = "ha") val homeAdvantage: Boolean? = null,
    @Json(name = "p") val percents: HomeAwayPercents? = null,
    @Json(name = "rt") val rowType: String? = null,
    @Json(name = "r") val ranks: HomeAwayInts? = null
) {
    /**
     * Both checks are false when rowType is null or holds any other code.
     */
    val isHeaderRow get() = rowType == ROW_TYPE_HEADER
    val isSecondaryRow get() = rowType == ROW_TYPE_SECONDARY
    companion object {
        const val ROW_TYPE_HEADER = "h"
        const val ROW_TYPE_SECONDARY = "s"
    }
}
