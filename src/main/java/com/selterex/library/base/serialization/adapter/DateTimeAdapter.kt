/*
 * Converts JSON strings to Joda DateTime values and back.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class DateTimeAdapter {

    /**
     * Null or blank text gives null. Other text goes to the DateTime constructor with the zone
     * from DateTimeZone.getDefault(), so unparseable text throws.
     */
    @FromJson
    fun fromJson(str: String?): DateTime? {
        if (str.isNullOrBlank()) return null
        return DateTime(str, DateTimeZone.getDefault())
    }

    /**
     * A null date stays null; otherwise the string comes from ISODateTimeFormat.dateTime().
     */
    @ToJson
    fun toJson(date: DateTime?): String? {
        return date?.let { ISODateTimeFormat.dateTime().print(it) }
    }
}
