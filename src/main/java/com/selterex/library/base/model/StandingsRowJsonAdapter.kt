/*
 * Reads and writes StandingsRow as a JSON object with keys t, c, d, r, rt and v. Every field is
 * optional, so an empty object yields a row of nulls and no absent or null value throws. Reading
 * accepts any key order and skips unknown keys, while writing uses a fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class StandingsRowJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StandingsRow>() {
    /**
     * List position is the index selectName returns, matching branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("t", "c", "d", "r", "rt", "v")
    
    /**
     * The boxed Int type lets this adapter return null; it serves teamId, conferenceId, divisionId
     * and rank alike.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "teamId")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "rowType")
    
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "values")
    
    /**
     * Capacity 34 equals 21 + 12 + 1, the exact length of the text.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("StandingsRow").append(')') }
    
    override fun fromJson(reader: JsonReader): StandingsRow {
        var teamId: Int? = null
        var conferenceId: Int? = null
        var divisionId: Int? = null
        var rank: Int? = null
        var rowType: String? = null
        var values: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> teamId = nullableIntAdapter.fromJson(reader)
                1 -> conferenceId = nullableIntAdapter.fromJson(reader)
                2 -> divisionId = nullableIntAdapter.fromJson(reader)
                3 -> rank = nullableIntAdapter.fromJson(reader)
                4 -> rowType = nullableStringAdapter.fromJson(reader)
                5 -> values = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For a repeated key, the last value read wins.
        return StandingsRow(
            teamId = teamId,
            conferenceId = conferenceId,
            divisionId = divisionId,
            rank = rank,
            rowType = rowType,
            values = values
        )
    }
    
    override fun toJson(writer: JsonWriter, value: StandingsRow?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys follow option order; null fields may be dropped depending on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("t")
        nullableIntAdapter.toJson(writer, value.teamId)
        writer.name("c")
        nullableIntAdapter.toJson(writer, value.conferenceId)
        writer.name("d")
        nullableIntAdapter.toJson(writer, value.divisionId)
        writer.name("r")
        nullableIntAdapter.toJson(writer, value.rank)
        writer.name("rt")
        nullableStringAdapter.toJson(writer, value.rowType)
        writer.name("v")
        nullableListOfStringAdapter.toJson(writer, value.values)
        writer.endObject()
    }
}
