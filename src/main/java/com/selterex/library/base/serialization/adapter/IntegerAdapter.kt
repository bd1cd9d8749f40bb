/*
 * Reads JSON numbers or numeric strings as Int and writes them back unchanged.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class IntegerAdapter {

    /**
     * Number.toInt truncates, so 2.9 becomes 2. Unparseable strings give null, and any other type,
     * null included, gives 0.
     */
    @FromJson
    fun fromJson(str: Any?): Int? {
        return when (str) {
            is Number -> str.toInt()
            is String -> str.toIntOrNull()
            else -> 0
        }
    }

    @ToJson
    fun toJson(value: Int?): Int? {
        return value
    }
}
