/*
 * Maps a JSON array of strings, away first and home second, to HomeAwayValues, and writes it back
 * in that same order.
 */
package com.selterex.library.base.serialization.adapter

import com.selterex.library.base.model.HomeAwayValues
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class HomeAwayAdapter {

    /**
     * A missing array gives null, and so does one with fewer than two entries. Entries after the
     * second are ignored, so ["3","5","7"] gives away "3" and home "5".
     */
    @FromJson
    fun fromJson(list: List<String>?): HomeAwayValues? {
        return list?.let {
            val away = it.firstOrNull()
            val home = if (it.size > 1) it[1] else null
            if (away == null || home == null) {
                null
            } else HomeAwayValues(away = away, home = home)
        }
    }

    @ToJson
    fun toJson(values: HomeAwayValues?): List<String>? {
        return values?.let { listOf(it.away, it.home) }
    }
}
