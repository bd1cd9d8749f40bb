/*
 * Reads and writes PollContainer as a JSON object whose single polls field is handed to a Moshi
 * adapter for a map of string keys to Rank lists. Parsing skips unknown names and fails if polls
 * is absent or null, while writing refuses a null container.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PollContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PollContainer>() {
    /**
     * In selectName, index 0 is "polls" and -1 is any unlisted name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("polls")

    private val mapOfStringListOfRankAdapter: JsonAdapter<Map<String, List<Rank>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, Types.newParameterizedType(List::class.java, Rank::class.java)),
            emptySet(), "polls")

    override fun toString(): String = "GeneratedJsonAdapter(PollContainer)"

    override fun fromJson(reader: JsonReader): PollContainer {
        var polls: Map<String, List<Rank>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> polls = mapOfStringListOfRankAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("polls", "polls", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when the object had no polls key, since the property is non-null and has no
        // default.
        return PollContainer(
            polls = polls ?: throw Util.missingProperty("polls", "polls", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PollContainer?) {
        // Null input is refused here; callers needing null output wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("polls")
        mapOfStringListOfRankAdapter.toJson(writer, value.polls)
        writer.endObject()
    }
}
