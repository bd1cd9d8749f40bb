/*
 * Converts StatItem to and from a JSON object with the keys n, p, t, l, i and s, using the same
 * indexed-options pattern as the StatHeader adapter. Unlike that adapter, a key that is present
 * with a JSON null value is rejected through Util.unexpectedNull, which names both the property
 * and the JSON key. A key that is absent quietly takes the default. toJson writes all six keys in
 * a fixed order.
 */
package com.selterex.library.base.model.stats

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StatItemJsonAdapter(moshi: Moshi) : JsonAdapter<StatItem>() {

    /**
     * The indices 0 to 5 here must stay in step with the when branches below.
     */
    private val options = JsonReader.Options.of("n", "p", "t", "l", "i", "s")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    /**
     * A single Int adapter serves both teamId and leader, and a single String adapter serves name,
     * position and externalId.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "teamId")
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "stats")

    override fun fromJson(reader: JsonReader): StatItem {
        reader.beginObject()
        var name: String? = null
        var position: String? = null
        // These locals are nullable only so an absent key can be told apart from a parsed value
        // until the object ends.
        var teamId: Int? = null
        var leader: Int? = null
        var externalId: String? = null
        var stats: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "n", reader)
                }
                1 -> {
                    position =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "p", reader)
                }
                2 -> {
                    teamId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teamId", "t", reader)
                }
                3 -> {
                    leader = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leader", "l", reader)
                }
                4 -> {
                    externalId =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId", "i", reader)
                }
                // The list must be non-null, and its elements are parsed by Moshi's String
                // adapter.
                5 -> {
                    stats = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stats", "s",
                        reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"n":"A","x":[1]} yields name A, with x skipped, teamId 0 and leader 1, since
        // leader defaults to 1 while teamId defaults to 0.
        reader.endObject()
        // Absent fields fall back to the data class defaults
        return StatItem(
            name = name ?: "",
            position = position ?: "",
            teamId = teamId ?: 0,
            leader = leader ?: 1,
            externalId = externalId ?: "",
            stats = stats ?: listOf()
        )
    }

    override fun toJson(writer: JsonWriter, value: StatItem?) {
        // A null StatItem can't be written directly.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("n")
        stringAdapter.toJson(writer, value.name)
        writer.name("p")
        stringAdapter.toJson(writer, value.position)
        writer.name("t")
        intAdapter.toJson(writer, value.teamId)
        writer.name("l")
        intAdapter.toJson(writer, value.leader)
        writer.name("i")
        stringAdapter.toJson(writer, value.externalId)
        writer.name("s")
        listOfStringAdapter.toJson(writer, value.stats)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StatItem)"
}
