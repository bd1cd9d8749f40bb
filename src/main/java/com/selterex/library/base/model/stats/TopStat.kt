/*
 * Wraps a StatRow with a stat index and a rank, and is a header exactly when that row is.
 */
package com.selterex.library.base.model.stats

import com.selterex.library.base.model.StatRowItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopStat(val row: StatRow, val statIndex: Int, val rank: Int) : StatRowItem {
    override fun isHeader() = row.isHeader()
}
