/*
 * Converts JSON date strings to Joda LocalDate values and back.
 */
package com.selterex.library.base.serialization.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

class LocalDateAdapter {

    /**
     * Null or blank text gives null. Other text goes to the LocalDate constructor, so unparseable
     * text throws.
     */
    @FromJson
    fun fromJson(str: String?): LocalDate? {
        if (str.isNullOrBlank()) return null
        return LocalDate(str)
    }

    /**
     * A null date stays null; otherwise the string comes from ISODateTimeFormat.date().
     */
    @ToJson
    fun toJson(date: LocalDate?): String? {
        return date?.let { ISODateTimeFormat.date().print(it) }
    }
}
