/*
 * Reads and writes BaseballPlay as a JSON object with short keys, using Moshi adapters for the
 * string, integer and boolean values. fromJson reads the object once. It stores each recognised
 * value in a local and clears one mask bit per key seen. It then calls BaseballPlay's
 * default-argument constructor, so keys that are absent take the class defaults. toJson writes the
 * same eight keys in a fixed order.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * ```kotlin
 * val result = BaseballPlayJsonAdapter(moshi).fromJson(jsonString)
 * ```
 */
class BaseballPlayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseballPlay>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson map indexes 0
     * to 7 to fields and mask bits, so reordering these names means changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "d", "de", "e", "ee", "o", "sp", "s", "t"
    )

    /**
     * One adapter serves all five nullable string properties, on both read and write.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "_description"
        )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "outs"
    )

    /**
     * This adapter is non-nullable, so fromJson rejects a JSON null under "sp" instead of storing
     * it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isScore"
    )

    /**
     * Holds the constructor after the first reflective lookup, so later parses skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BaseballPlay>? = null

    /**
     * A capacity of 34 is the exact length of "GeneratedJsonAdapter(BaseballPlay)".
     */
    override fun toString(): String =
        StringBuilder(34)
            .append("GeneratedJsonAdapter(").append("BaseballPlay").append(')')
            .toString()

    @Suppress("RevertToNullable")
    override fun fromJson(
        reader: JsonReader
    ): BaseballPlay {
        var _description: String? = null
        var _descriptionSpanish: String? = null
        var _header: String? = null
        var _headerSpanish: String? = null
        var outs: Int? = null
        // This false reaches the constructor only if "sp" was read; otherwise bit 5 stays set and
        // the class default is used.
        var isScore: Boolean? = false
        var score: String? = null
        var teamId: Int? = null
        // With all bits set, every parameter takes its default. Example: reading only "d" and "sp"
        // clears bits 0 and 5, leaving 0xffffffde, so the other six parameters use their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    _description = nullableStringAdapter.fromJson(reader)
                    // A key that is present with a JSON null still clears its bit, so an explicit
                    // null replaces the default.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    _descriptionSpanish = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    _header = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    _headerSpanish = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    outs = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    isScore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isScore", "sp", reader
                    )
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    score = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    teamId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value is skipped, including nested content, so unknown keys never
                    // fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This signature must match the synthetic constructor: the eight properties in order, then
        // the int mask, then the marker; a mismatch makes getDeclaredConstructor throw.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val localConstructor: Constructor<BaseballPlay> = this.constructorRef ?:
        BaseballPlay::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )!!.also { this.constructorRef = it }
        return localConstructor.newInstance(
            _description,
            _descriptionSpanish,
            _header,
            _headerSpanish,
            outs,
            isScore,
            score,
            teamId,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        play: BaseballPlay?
    ) {
        // Null input is rejected here; nullable use needs the adapter wrapped with nullSafe().
        if (play == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when the value is null; whether that pair appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("d")
        nullableStringAdapter.toJson(writer, play._description)
        writer.name("de")
        nullableStringAdapter.toJson(writer, play._descriptionSpanish)
        writer.name("e")
        nullableStringAdapter.toJson(writer, play._header)
        writer.name("ee")
        nullableStringAdapter.toJson(writer, play._headerSpanish)
        writer.name("o")
        nullableIntAdapter.toJson(writer, play.outs)
        writer.name("sp")
        booleanAdapter.toJson(writer, play.isScore)
        writer.name("s")
        nullableStringAdapter.toJson(writer, play.score)
        writer.name("t")
        nullableIntAdapter.toJson(writer, play.teamId)
        writer.endObject()
    }
}
