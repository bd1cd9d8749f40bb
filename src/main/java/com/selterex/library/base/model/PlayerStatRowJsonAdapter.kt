/*
 * Maps PlayerStatRow to and from a JSON object with the keys "p", "v", "c" and "rt". The nested
 * player and the list of strings are handled by adapters that Moshi supplies. fromJson tracks
 * which keys were present in a bit mask, and the constructor, found by reflection once and cached,
 * uses the mask to fill defaults for absent keys. toJson emits all four keys in a fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class PlayerStatRowJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerStatRow>() {
    @Volatile
    private var constructorRef: Constructor<PlayerStatRow>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("p", "v", "c", "rt")
    private val nullablePlayerAdapter: JsonAdapter<Player?> = moshi.adapter(
        Player::class.java,
        emptySet(), "player"
    )
    /**
     * A parameterized List<String> type is needed here, since a raw List class would not tell
     * Moshi the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "values"
    )
    /**
     * The boxed Boolean type is used so that an absent or null "c" can be kept as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "onCourt")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "rowType"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlayerStatRow)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PlayerStatRow {
        var player: Player? = null
        var values: List<String>? = null
        var onCourt: Boolean? = null
        var rowType: String? = null
        // Bits 0 to 3 match "p", "v", "c" and "rt". For example, a row with only "v" and "rt"
        // clears bits 1 and 3, which leaves 0xFFFFFFF5, so player and onCourt take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    player = nullablePlayerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    values = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    onCourt = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    rowType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Keys outside options are skipped together with their values, and a repeated
                    // key keeps the last value read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        // A cached constructor is reused. Otherwise it is resolved here and stored, and concurrent
        // first calls may each resolve it.
        if (localConstructor == null) {
            // This signature matches Kotlin's default-argument constructor: the four properties,
            // the int mask, and the marker, which is given null.
            localConstructor = PlayerStatRow::class.java.getDeclaredConstructor(
                Player::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        return localConstructor!!.newInstance(
            player,
            values,
            onCourt,
            rowType,
            mask0,
            null
        )
    }

    /**
     * The keys are written even for null fields. With serializeNulls off, the writer drops a key
     * whose value is null.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: PlayerStatRow?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        nullablePlayerAdapter.toJson(writer, value.player)
        writer.name("v")
        nullableListOfStringAdapter.toJson(writer, value.values)
        writer.name("c")
        nullableBooleanAdapter.toJson(writer, value.onCourt)
        writer.name("rt")
        nullableStringAdapter.toJson(writer, value.rowType)
        writer.endObject()
    }
}
