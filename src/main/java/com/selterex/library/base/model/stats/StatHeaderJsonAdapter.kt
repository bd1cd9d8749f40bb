/*
 * Converts StatHeader to and from a JSON object with the keys s, l, o and ls. Keys are matched by
 * their position in an options table, so each index in fromJson stands for one property. Unknown
 * keys are skipped, and missing keys leave their property null. toJson writes the four keys in the
 * same fixed order.
 */
package com.selterex.library.base.model.stats

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StatHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<StatHeader>() {

    /**
     * The index order here must match the when branches in fromJson (s=0, l=1, o=2, ls=3), or
     * values land in the wrong property.
     */
    private val options = JsonReader.Options.of("s", "l", "o", "ls")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "shortLabel")
    /**
     * Int::class.javaObjectType is the boxed Integer type, so a JSON null can be read back as a
     * null Int; this one adapter serves both order and leaderStat.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "order")

    override fun fromJson(reader: JsonReader): StatHeader {
        reader.beginObject()
        var shortLabel: String? = null
        var longLabel: String? = null
        var order: Int? = null
        var leaderStat: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shortLabel = nullableStringAdapter.fromJson(reader)
                1 -> longLabel = nullableStringAdapter.fromJson(reader)
                2 -> order = nullableIntAdapter.fromJson(reader)
                3 -> leaderStat = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both an explicit JSON null and an absent key end up as a null property here.
        return StatHeader(
            shortLabel = shortLabel,
            longLabel = longLabel,
            order = order,
            leaderStat = leaderStat
        )
    }

    override fun toJson(writer: JsonWriter, value: StatHeader?) {
        // Only non-null values can be written directly.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("s")
        nullableStringAdapter.toJson(writer, value.shortLabel)
        writer.name("l")
        nullableStringAdapter.toJson(writer, value.longLabel)
        writer.name("o")
        nullableIntAdapter.toJson(writer, value.order)
        writer.name("ls")
        nullableIntAdapter.toJson(writer, value.leaderStat)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StatHeader)"
}
