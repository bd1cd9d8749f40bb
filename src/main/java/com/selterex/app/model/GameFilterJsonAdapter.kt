/*
 * Converts GameFilter to and from JSON objects with the keys "type" and "value", and hands each
 * field to the adapter Moshi supplies for its type. Reading checks each name in the object against
 * a prebuilt options table and skips unknown keys. It rejects an explicit null or a missing key
 * for either field, so a GameFilter is built only when both values are present. Writing emits both
 * keys in a fixed order and refuses a null filter.
 */
package com.selterex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GameFilterJsonAdapter(moshi: Moshi) : JsonAdapter<GameFilter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

    private val gameFilterTypeAdapter: JsonAdapter<GameFilterType?> = moshi.adapter(GameFilterType::class.java, emptySet(), "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

    public override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("GameFilter").append(')').toString()

    public override fun fromJson(reader: JsonReader): GameFilter {
        var type: GameFilterType? = null
        var value_: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options, 0 for "type" and 1 for "value", or -1 for
            // any other name.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = this.gameFilterTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    value_ = this.intAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value_", "value", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A key that appears twice keeps its last value; a key that never appeared is reported
        // here.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (value_ == null) {
            throw Util.missingProperty("value_", "value", reader)
        }
        return GameFilter(
            type = type,
            value = value_
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GameFilter?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.gameFilterTypeAdapter.toJson(writer, value_.type)
        writer.name("value")
        this.intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
