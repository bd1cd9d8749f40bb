/*
 * Converts Week to and from JSON with keys "name", "start" and "end", all required. Unlike the
 * Team and Weather adapters, it keeps no mask or cached constructor. Week has no defaults, so
 * fromJson collects the three values, checks after the object closes that each was present, and
 * calls the constructor directly. Dates are read and written through whatever LocalDate adapter
 * the supplied Moshi instance provides.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import org.joda.time.LocalDate

@Suppress("unused")
class WeekJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Week>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "start", "end")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * One LocalDate adapter is shared by start and end.
     */
    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java, emptySet(), "start")

    override fun toString(): String {
        // 26 is the length of "GeneratedJsonAdapter(Week)": 21 for the prefix, 4 for the name and
        // 1 for the parenthesis.
        val builder = StringBuilder(26).append("GeneratedJsonAdapter(")
        builder.append("Week")
        builder.append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): Week {
        var localName: String? = null
        var localStart: LocalDate? = null
        var localEnd: LocalDate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a JSON null throws here, inside the loop; a key that is
                    // absent is caught only by the checks after endObject.
                    localName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    localStart = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                }
                2 -> {
                    localEnd = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                }
            }
        }
        reader.endObject()
        // The checks run in name, start, end order, so when several keys are absent the error
        // names the first of them.
        if (localName == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (localStart == null) {
            throw Util.missingProperty("start", "start", reader)
        }
        if (localEnd == null) {
            throw Util.missingProperty("end", "end", reader)
        }
        return Week(localName, localStart, localEnd)
    }

    override fun toJson(writer: JsonWriter, value: Week?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("start")
        localDateAdapter.toJson(writer, value.start)

        writer.name("end")
        localDateAdapter.toJson(writer, value.end)

        writer.endObject()
    }
}
