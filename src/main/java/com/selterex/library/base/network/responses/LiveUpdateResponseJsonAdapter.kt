/*
 * Converts a LiveUpdateResponse to and from a JSON object with keys "status", "dt", "rs", "sr" and
 * "games". fromJson reads the keys in any order and clears one mask bit for each key present. It
 * then calls the cached Kotlin default-arguments constructor with that mask, so absent keys take
 * their declared defaults. The two strings reject an explicit null, while the two maps and the
 * games list accept one. toJson writes all five keys in a fixed order, using nullable adapters for
 * the optional values.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.Game
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] to read and write a LiveUpdateResponse object.
 */
class LiveUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LiveUpdateResponse>() {
    /**
     * The order of these names sets both the branch index and the mask bit: status bit 0, dt bit
     * 1, rs bit 2, sr bit 3, games bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "dt", "rs", "sr", "games")

    /**
     * One string adapter is shared by status and serverTime; the name passed here is only used for
     * lookup and diagnostics.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * JSON object keys are strings; with Integer as the key type, Moshi parses each name as a
     * number, so {"12": "x"} becomes 12 to "x" and a non-numeric name fails.
     */
    private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> =
            moshi.adapter(
            Types.newParameterizedType(Map::class.java, Integer::class.java, String::class.java),
            emptySet(), "records")

    /**
     * Outer keys are numeric as in records; each value is itself an object of string pairs.
     */
    private val nullableMapOfIntMapOfStringStringAdapter: JsonAdapter<Map<Int, Map<String, String>>?> =
            moshi.adapter(
            Types.newParameterizedType(Map::class.java,
            Integer::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)),
            emptySet(), "seriesRecords")

    private val nullableListOfGameAdapter: JsonAdapter<List<Game>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Game::class.java), emptySet(),"games")

    @Volatile
    private var constructorRef: Constructor<LiveUpdateResponse>? = null

    override fun toString(): String {
        return StringBuilder(40).run {
            append("GeneratedJsonAdapter(")
            append("LiveUpdateResponse")
            append(')')
            toString()
        }
    }

    override fun fromJson(reader: JsonReader): LiveUpdateResponse {
        reader.beginObject()
        // Example: only "dt" and "games" present clears bits 1 and 4, so -1 becomes 0xffffffed
        // (-19), and status, records and seriesRecords keep their defaults.
        var mask0 = -1
        var status: String? = null
        var serverTime: String? = null
        var records: Map<Int, String>? = null
        var seriesRecords: Map<Int, Map<String, String>>? = null
        var games: List<Game>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                    // Primary constructor parameter with default value is present
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    serverTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("serverTime", "dt", reader)
                    // Primary constructor parameter with default value is present
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // The adapter is nullable, so "rs": null is accepted. The bit is still
                    // cleared, so the null read here is passed instead of the default, which is
                    // also null.
                    records = nullableMapOfIntStringAdapter.fromJson(reader)
                    // Primary constructor parameter with default value is present
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    seriesRecords = nullableMapOfIntMapOfStringStringAdapter.fromJson(reader)
                    // Primary constructor parameter with default value is present
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // The list adapter accepts null, so "games": null gives a null list rather
                    // than an error.
                    games = nullableListOfGameAdapter.fromJson(reader)
                    // Primary constructor parameter with default value is present
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        var constructor = constructorRef
        if (constructor == null) {
            // Uses the Map and List raw types the constructor erases to, plus the Int mask and the
            // marker type.
            constructor = LiveUpdateResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Map::class.java, Map::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
        }

        // No missing-property checks are needed here, because every parameter has a default and
        // the mask says which ones to apply.
        return constructor!!.newInstance(
            status,
            serverTime,
            records,
            seriesRecords,
            games,
            mask0,
            null
        )
    }

    /**
     * Throws on null; use nullSafe() to allow writing a null response.
     */
    override fun toJson(writer: JsonWriter, response: LiveUpdateResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, response.status)
        writer.name("dt")
        stringAdapter.toJson(writer, response.serverTime)
        writer.name("rs")
        // Null maps and lists are passed to the nullable adapters unchanged, so the key is still
        // written before the value.
        nullableMapOfIntStringAdapter.toJson(writer, response.records)
        writer.name("sr")
        nullableMapOfIntMapOfStringStringAdapter.toJson(writer, response.seriesRecords)
        writer.name("games")
        nullableListOfGameAdapter.toJson(writer, response.games)
        writer.endObject()
    }
}
