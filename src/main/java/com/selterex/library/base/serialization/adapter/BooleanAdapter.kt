/*
 * Reads loosely typed JSON booleans and writes booleans back unchanged.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BooleanAdapter {

    /**
     * Numbers are true only when they truncate to 1, so 1.7 is true and 2 false. Strings must be
     * exactly "1", "true" or "t". JSON booleans pass through; anything else gives null.
     */
    @FromJson
    fun fromJson(str: Any?): Boolean? {
        return when (str) {
            is Boolean -> str
            is Number -> str.toInt() == 1
            is String -> str == "1" || str == "true" || str == "t"
            else -> null
        }
    }

    @ToJson
    fun toJson(value: Boolean?): Boolean? {
        return value
    }
}
