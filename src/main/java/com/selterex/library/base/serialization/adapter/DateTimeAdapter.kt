/*
 * Converts JSON strings to Joda DateTime values and back.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.i

class DateTimeAdapter {

    /**
     * Null or blank text gives null. Other text goes to the DateTime constructor with the zone
     * from DateTimeZone.k(), so unparseable text throws.
     */
    @FromJson
    fun fromJson(str: String?): DateTime? {
        if (str.isNullOrBlank()) return null
        return DateTime(str, DateTimeZone.k())
    }

    /**
     * A null date stays null; otherwise the string comes from i.b().g.
     */
    @ToJson
    fun toJson(date: DateTime?): String? {
        return date?.let { i.b().g(it) }
    }
}
