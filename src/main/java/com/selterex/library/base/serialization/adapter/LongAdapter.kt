/*
 * Reads JSON numbers or numeric strings as Long and writes them back unchanged.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LongAdapter {

    /**
     * Number.toLong truncates fractions. Unparseable strings give null, and any other type, null
     * included, gives 0L.
     */
    @FromJson
    fun fromJson(str: Any?): Long? {
        return when (str) {
            is Number -> str.toLong()
            is String -> str.toLongOrNull()
            else -> 0L
        }
    }

    @ToJson
    fun toJson(value: Long?): Long? {
        return value
    }
}
