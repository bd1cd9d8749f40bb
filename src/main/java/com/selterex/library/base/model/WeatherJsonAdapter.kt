/*
 * Converts Weather to and from JSON under the short keys "c", "w" and "i". Reading records in a
 * bit mask which keys appeared. It builds the object through Weather's default-argument
 * constructor, looked up by reflection once and cached, so absent keys keep the class defaults.
 * Writing always emits all three keys.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor

@Suppress("unused")
class WeatherJsonAdapter(moshi: Moshi) : JsonAdapter<Weather>() {

    /**
     * Indexes 0, 1 and 2 must stay in step with the when branches and with mask bits 0, 1 and 2.
     */
    private val options = JsonReader.Options.of("c", "w", "i")
    /**
     * One nullable adapter serves all three properties, so JSON null is accepted for each and
     * stored as null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "conditions")

    @Volatile
    private var constructorRef: Constructor<Weather>? = null

    override fun toString(): String {
        // 29 is the length of "GeneratedJsonAdapter(Weather)": 21 for the prefix, 7 for the name
        // and 1 for the parenthesis.
        val builder = StringBuilder(29).append("GeneratedJsonAdapter(")
        builder.append("Weather")
        builder.append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): Weather {
        var localConditions: String? = null
        var localWinds: String? = null
        var localIndoors: String? = null
        // Bits 0 to 2 clear as c, w and i are read; e.g. a body with only "w" leaves mask0 as
        // 0xfffffffd, so conditions and indoors take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localConditions = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    localWinds = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    localIndoors = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the three String parameters followed by the Int mask and the
        // DefaultConstructorMarker, and it must track Weather's constructor or the lookup fails.
        val constructorRef = this.constructorRef ?: Weather::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return constructorRef.newInstance(localConditions, localWinds, localIndoors, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Weather?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("c")
        nullableStringAdapter.toJson(writer, value.conditions)

        writer.name("w")
        nullableStringAdapter.toJson(writer, value.winds)

        writer.name("i")
        nullableStringAdapter.toJson(writer, value.indoors)

        writer.endObject()
    }
}
