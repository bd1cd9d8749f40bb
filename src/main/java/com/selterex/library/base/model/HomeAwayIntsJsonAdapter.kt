/*
 * Reads and writes HomeAwayInts as a JSON object with away and home keys, using one shared Int
 * adapter for both. Unlike GamePlays, both values are mandatory, so reading fails if either one is
 * null or absent.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeAwayIntsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeAwayInts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("away", "home")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "away")

    override fun toString(): String = "GeneratedJsonAdapter(HomeAwayInts)"

    override fun fromJson(reader: JsonReader): HomeAwayInts {
        var away: Int? = null
        var home: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A value that decodes to null is rejected at once through Util.unexpectedNull
                // instead of being stored.
                0 -> away = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("away", "away",
                        reader)
                1 -> home = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home", "home",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may arrive in any order, and a key that never appears leaves its variable null,
        // which is reported here; for example, {"away": 3} fails on home.
        return HomeAwayInts(
                away = away ?: throw Util.missingProperty("away", "away", reader),
                home = home ?: throw Util.missingProperty("home", "home", reader)
        )
    }

    /**
     * Always writes away before home, and a null value throws instead of writing null.
     */
    override fun toJson(writer: JsonWriter, value: HomeAwayInts?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("away")
        intAdapter.toJson(writer, value.away)
        writer.name("home")
        intAdapter.toJson(writer, value.home)
        writer.endObject()
    }
}
