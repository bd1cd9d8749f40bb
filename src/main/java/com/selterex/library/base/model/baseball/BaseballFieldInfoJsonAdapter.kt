/*
 * Converts BaseballFieldInfo to and from JSON objects keyed c, i and b. fromJson matches each key
 * against a prebuilt option list and decodes its value with a shared nullable delegate adapter. It
 * also clears one bit in a mask for every key it sees. The mask goes to the Kotlin defaults
 * constructor, which is found by reflection once and cached, so absent keys get the class's
 * default values. toJson writes all three names in a fixed order.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseballFieldInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BaseballFieldInfo>() {
    /**
     * selectName returns the position in this list, so c, i and b map to the when branches 0, 1
     * and 2 in fromJson; reordering these names means changing those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("c", "i", "b")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "count",
    )

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType,
        ),
        emptySet(),
        "bases",
    )

    @Volatile
    private var constructorRef: Constructor<BaseballFieldInfo>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("BaseballFieldInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseballFieldInfo {
        var count: String? = null
        var inning: String? = null
        var bases: List<Int>? = null
        // All bits start set, meaning every parameter takes its default; bit n is cleared when the
        // n-th property is read. Example: only c and b present gives 0xfffffffe and 0xfffffffb, so
        // the mask is 0xfffffffa and only inning is defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    count = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    inning = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    bases = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The reflective lookup runs only while constructorRef is empty, and the result is stored
        // for later calls; @Volatile makes the stored constructor visible to other threads.
        val localConstructor: Constructor<BaseballFieldInfo> = this.constructorRef
            ?: BaseballFieldInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that singles out the defaults constructor.
        return localConstructor.newInstance(
            count,
            inning,
            bases,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: BaseballFieldInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("c")
        nullableStringAdapter.toJson(writer, value.count)
        writer.name("i")
        nullableStringAdapter.toJson(writer, value.inning)
        writer.name("b")
        nullableListOfIntAdapter.toJson(writer, value.bases)
        writer.endObject()
    }
}
