/*
 * Reads JSON numbers or numeric strings as Double and writes them back unchanged.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DoubleAdapter {

    /**
     * Unparseable strings give null, while any other type, null included, gives 0.0, so "abc" and
     * null decode differently.
     */
    @FromJson
    fun fromJson(str: Any?): Double? {
        return when (str) {
            is Number -> str.toDouble()
            is String -> str.toDoubleOrNull()
            else -> 0.0
        }
    }

    @ToJson
    fun toJson(value: Double?): Double? {
        return value
    }
}
