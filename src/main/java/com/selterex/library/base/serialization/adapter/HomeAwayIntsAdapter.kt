/*
 * Maps a JSON array of ints, away first and home second, to HomeAwayInts, and writes it back in
 * that same order.
 */
package com.selterex.library.base.serialization.adapter

import com.selterex.library.base.model.HomeAwayInts
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class HomeAwayIntsAdapter {
    /**
     * A missing array gives null, and so does one with fewer than two entries. Extra entries are
     * ignored, so [2,4,9] gives away 2 and home 4.
     */
    @FromJson
    fun fromJson(list: List<Int>?): HomeAwayInts? {
        return list?.let {
            val away = it.firstOrNull()
            val home = if (it.size > 1) it[1] else null
            if (away == null || home == null) {
                null
            } else HomeAwayInts(away = away, home = home)
        }
    }

    @ToJson
    fun toJson(values: HomeAwayInts?): List<Int>? {
        return values?.let { listOf(it.away, it.home) }
    }
}
