/*
 * Reads JSON numbers or numeric strings as Float and writes them back unchanged.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FloatAdapter {

    /**
     * Unparseable strings give null, while any other type, null included, gives 0f, so "abc" and
     * null decode differently.
     */
    @FromJson
    fun fromJson(str: Any?): Float? {
        return when (str) {
            is Number -> str.toFloat()
            is String -> str.toFloatOrNull()
            else -> 0f
        }
    }

    @ToJson
    fun toJson(value: Float?): Float? {
        return value
    }
}
