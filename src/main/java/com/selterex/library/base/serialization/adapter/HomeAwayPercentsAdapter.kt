/*
 * Maps a JSON array of floats, away first and home second, to HomeAwayPercents, and writes it back
 * in that same order.
 */
package com.selterex.library.base.serialization.adapter

import com.selterex.library.base.model.HomeAwayPercents
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class HomeAwayPercentsAdapter {
    /**
     * A missing array gives null, and so does one with fewer than two entries. Extra entries are
     * ignored, so [0.4,0.6,1.0] gives away 0.4 and home 0.6.
     */
    @FromJson
    fun fromJson(list: List<Float>?): HomeAwayPercents? {
        return list?.let {
            val away = it.firstOrNull()
            val home = if (it.size > 1) it[1] else null
            if (away == null || home == null) {
                null
            } else HomeAwayPercents(away = away, home = home)
        }
    }

    @ToJson
    fun toJson(values: HomeAwayPercents?): List<Float>? {
        return values?.let { listOf(it.away, it.home) }
    }
}
