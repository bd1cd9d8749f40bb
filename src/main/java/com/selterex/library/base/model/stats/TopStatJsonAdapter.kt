/*
 * Reads and writes a TopStat as a JSON object with the keys row, statIndex and rank. fromJson
 * matches each key to an index in the options table and hands the value to a StatRow adapter or an
 * Int adapter. It skips unknown keys and builds the TopStat only once the object has closed. A
 * JSON null or an absent key for any of the three properties throws. toJson writes the three keys
 * in a fixed order and refuses a null value.
 */
package com.selterex.library.base.model.stats

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TopStatJsonAdapter(moshi: Moshi) : JsonAdapter<TopStat>() {

    /**
     * The order of these names sets the indexes 0, 1 and 2 that fromJson's when branches on.
     */
    private val options = JsonReader.Options.of("row", "statIndex", "rank")
    private val statRowAdapter = moshi.adapter<StatRow>(StatRow::class.java, emptySet(), "row")
    /**
     * Shared by statIndex and rank.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "statIndex")

    override fun fromJson(reader: JsonReader): TopStat {
        reader.beginObject()
        var row: StatRow? = null
        var statIndex: Int? = null
        var rank: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> row = statRowAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
                1 -> statIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statIndex", "statIndex", reader)
                2 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TopStat(
            row = row ?: throw Util.missingProperty("row", "row", reader),
            statIndex = statIndex ?: throw Util.missingProperty("statIndex", "statIndex", reader),
            rank = rank ?: throw Util.missingProperty("rank", "rank", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TopStat?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("row")
        statRowAdapter.toJson(writer, value.row)
        writer.name("statIndex")
        intAdapter.toJson(writer, value.statIndex)
        writer.name("rank")
        intAdapter.toJson(writer, value.rank)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TopStat)"
}
