/*
 * Reads and writes AdKey with Moshi under the one-letter names. fromJson collects each field and a
 * bitmask of which keys appeared, then builds the object through AdKey's synthetic
 * default-arguments constructor, found by reflection and cached. toJson writes all five names in a
 * fixed order and throws on a null AdKey.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdKeyJsonAdapter(moshi: Moshi): JsonAdapter<AdKey>() {

    /**
     * Order sets the indices selectName returns: "k" is 0 through "n" is 4, which must match the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("k", "c", "b", "r", "n")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(), "publisherKey")

    /**
     * Two threads may both look the constructor up; each stores an equivalent one, and volatile
     * makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<AdKey>? = null

    @Suppress("UNREACHABLE_CODE", "UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AdKey {
        reader.beginObject()
        // Each set bit tells the constructor to use the default for that parameter. With only "k"
        // and "b" present, -1 and ~1 and ~4 gives 0xFFFFFFFA, so altKey, rectangleKey and
        // nativeKey take defaults. A key present with JSON null still clears its bit.
        var mask = -1
        var publisherKey: String? = null
        var altKey: String? = null
        var bannerKey: String? = null
        var rectangleKey: String? = null
        var nativeKey: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    publisherKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    altKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    bannerKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    rectangleKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    nativeKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()

        // Read once into a local so the check and the use see the same reference.
        val localConstructor: Constructor<AdKey>? = constructorRef
        // Five String parameters, the Int mask and the DefaultConstructorMarker match Kotlin's
        // synthetic constructor for default arguments; the marker argument is passed as null.
        return (localConstructor ?: AdKey::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    constructorRef = it
                })
                .newInstance(publisherKey, altKey, bannerKey, rectangleKey, nativeKey, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AdKey?) {
        if (value != null) {
            writer.beginObject()
            writer.name("k")
            nullableStringAdapter.toJson(writer, value.publisherKey)
            writer.name("c")
            nullableStringAdapter.toJson(writer, value.altKey)
            writer.name("b")
            nullableStringAdapter.toJson(writer, value.bannerKey)
            writer.name("r")
            nullableStringAdapter.toJson(writer, value.rectangleKey)
            writer.name("n")
            nullableStringAdapter.toJson(writer, value.nativeKey)
            writer.endObject()
        } else {
            // Nullable values must go through nullSafe(), which handles null before reaching this
            // method.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdKey)"
}
