/*
 * Moshi adapter mapping StatRow to a JSON object with one-letter keys: c category, h headers, v
 * values, p player, t teamId, s leaderResultsToShow, r ranks. Delegate adapters for each field
 * type are fetched once from the Moshi instance at construction and reused. Reading leaves absent
 * keys null and skips unknown ones; writing emits the names in the fixed order c to r.
 */
package com.selterex.library.base.model.stats

import com.selterex.library.base.model.Player
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StatRowJsonAdapter(moshi: Moshi) : JsonAdapter<StatRow>() {

    /**
     * selectName returns a position in this list, which the when in fromJson maps to a field, so
     * reordering these names reorders the mapping.
     */
    private val options = JsonReader.Options.of("c", "h", "v", "p", "t", "s", "r")
    /**
     * The last argument names the field for Moshi's error messages.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "category")
    private val nullableListOfStatHeaderAdapter = moshi.adapter<List<StatHeader>?>(
        Types.newParameterizedType(List::class.java, StatHeader::class.java), emptySet(), "headers")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "values")
    private val nullablePlayerAdapter = moshi.adapter<Player?>(Player::class.java, emptySet(), "player")
    /**
     * javaObjectType requests boxed Integer so a JSON null can be read; teamId and
     * leaderResultsToShow share this adapter.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "teamId")
    private val nullableListOfIntAdapter = moshi.adapter<List<Int>?>(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "ranks")

    override fun fromJson(reader: JsonReader): StatRow {
        reader.beginObject()
        var category: String? = null
        var headers: List<StatHeader>? = null
        var values: List<String>? = null
        var player: Player? = null
        var teamId: Int? = null
        var leaderResultsToShow: Int? = null
        var ranks: List<Int>? = null
        // No field is required, so {} yields a StatRow of all nulls; a repeated key keeps its last
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> category = nullableStringAdapter.fromJson(reader)
                1 -> headers = nullableListOfStatHeaderAdapter.fromJson(reader)
                2 -> values = nullableListOfStringAdapter.fromJson(reader)
                3 -> player = nullablePlayerAdapter.fromJson(reader)
                4 -> teamId = nullableIntAdapter.fromJson(reader)
                5 -> leaderResultsToShow = nullableIntAdapter.fromJson(reader)
                6 -> ranks = nullableListOfIntAdapter.fromJson(reader)
                -1 -> {
                    // A name not in options gives -1: both the name and its full value are
                    // skipped, ignoring the unknown key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatRow(
            category = category,
            headers = headers,
            values = values,
            player = player,
            teamId = teamId,
            leaderResultsToShow = leaderResultsToShow,
            ranks = ranks
        )
    }

    override fun toJson(writer: JsonWriter, value: StatRow?) {
        // Only the row itself must be non-null; each of its fields may still be null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("c")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("h")
        nullableListOfStatHeaderAdapter.toJson(writer, value.headers)
        writer.name("v")
        nullableListOfStringAdapter.toJson(writer, value.values)
        writer.name("p")
        nullablePlayerAdapter.toJson(writer, value.player)
        writer.name("t")
        nullableIntAdapter.toJson(writer, value.teamId)
        writer.name("s")
        nullableIntAdapter.toJson(writer, value.leaderResultsToShow)
        writer.name("r")
        nullableListOfIntAdapter.toJson(writer, value.ranks)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StatRow)"
}
