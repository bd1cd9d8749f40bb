/*
 * Converts `DraftPickInfo` to and from a JSON object whose keys are the short names "p", "o", "a",
 * "c" and "s", each holding an optional string. All five values go through one shared nullable
 * string adapter. When reading, `fromJson` records which keys actually appeared in a bit mask. It
 * then builds the object through the Kotlin default-arguments constructor, so any key that was
 * absent falls back to that property's declared default. `toJson` writes all five keys back in the
 * same fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DraftPickInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DraftPickInfo>() {

    /**
     * `selectName` returns the position of a key in this list, and the `when` branches below
     * depend on those positions, so reordering the names here would send values to the wrong
     * properties.
     */
    private val options = JsonReader.Options.of("p", "o", "a", "c", "s")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "pictureUrl")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DraftPickInfo").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<DraftPickInfo>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DraftPickInfo? {
        reader.beginObject()
        var pictureUrl: String? = null
        var overview: String? = null
        var analysis: String? = null
        var comparison: String? = null
        var summary: String? = null
        // Each set bit tells the defaults constructor to use the default for that parameter, and
        // each key read clears its own bit. For example, a JSON object with only "o" gives -1 and
        // 0xfffffffd = -3, so every parameter except overview keeps its default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pictureUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    analysis = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    comparison = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    summary = nullableStringAdapter.fromJson(reader)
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
        // The reflective constructor lookup runs once and is cached. Concurrent first calls may
        // each look it up, and whichever assigns last is the one kept.
        val localConstructor = constructorRef ?: DraftPickInfo::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(pictureUrl, overview, analysis, comparison, summary, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DraftPickInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including those whose value is null; whether a null pair actually
        // appears in the output follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("p")
        nullableStringAdapter.toJson(writer, value.pictureUrl)
        writer.name("o")
        nullableStringAdapter.toJson(writer, value.overview)
        writer.name("a")
        nullableStringAdapter.toJson(writer, value.analysis)
        writer.name("c")
        nullableStringAdapter.toJson(writer, value.comparison)
        writer.name("s")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.endObject()
    }
}
