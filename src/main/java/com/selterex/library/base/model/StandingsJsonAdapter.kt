/*
 * Reads and writes Standings as a JSON object with keys t, hr and r. Only title is required; hr
 * and r go through nullable adapters, so an absent key and an explicit null both give null. Row
 * objects are handled by whatever adapter the Moshi instance supplies for a list of StandingsRow.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class StandingsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Standings>() {
    /**
     * Order sets the indexes selectName returns: 0 title, 1 hasRanks, 2 rows.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("t", "hr", "r")
    
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")
    
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasRanks")
    
    private val nullableListOfStandingsRowAdapter: JsonAdapter<List<StandingsRow>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StandingsRow::class.java),
            emptySet(), "rows")
    
    /**
     * Capacity 31 equals 21 + 9 + 1, the exact length of the text.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Standings").append(')') }
    
    override fun fromJson(reader: JsonReader): Standings {
        var title: String? = null
        var hasRanks: Boolean? = null
        var rows: List<StandingsRow>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for t fails at once, unlike hr and r.
                0 -> title = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("title", "t", reader)
                1 -> hasRanks = nullableBooleanAdapter.fromJson(reader)
                2 -> rows = nullableListOfStandingsRowAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing t fails here; a repeated key keeps its last value.
        return Standings(
            title = title ?: throw Util.missingProperty("title", "t", reader),
            hasRanks = hasRanks,
            rows = rows
        )
    }
    
    override fun toJson(writer: JsonWriter, value: Standings?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("t")
        stringAdapter.toJson(writer, value.title)
        writer.name("hr")
        // Whether null hr or r values appear in the output depends on the writer's serializeNulls
        // setting.
        nullableBooleanAdapter.toJson(writer, value.hasRanks)
        writer.name("r")
        nullableListOfStandingsRowAdapter.toJson(writer, value.rows)
        writer.endObject()
    }
}
