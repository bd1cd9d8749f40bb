/*
 * Reads and writes Rank as a JSON object with integer keys t and r, sharing one Int adapter for
 * both. Reading accepts keys in any order and skips unknown ones; writing always emits t then r.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RankJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Rank>() {
    /**
     * Index in this list is what selectName returns, so the order must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("t", "r")
    
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "teamId")
    
    /**
     * Capacity 26 equals 21 + 4 + 1, the exact length of the text.
     */
    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Rank").append(')') }
    
    override fun fromJson(reader: JsonReader): Rank {
        var teamId: Int? = null
        var rank: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> teamId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teamId", "t",
                        reader)
                1 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "r",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its variable null and fails here; an explicit null already
        // failed in the loop. For a repeated key, the last value wins.
        return Rank(
            teamId = teamId ?: throw Util.missingProperty("teamId", "t", reader),
            rank = rank ?: throw Util.missingProperty("rank", "r", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: Rank?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("t")
        intAdapter.toJson(writer, value.teamId)
        writer.name("r")
        intAdapter.toJson(writer, value.rank)
        writer.endObject()
    }
}
