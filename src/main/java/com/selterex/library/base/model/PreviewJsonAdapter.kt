/*
 * Converts Preview to and from JSON under its short keys m, a and h, using list adapters obtained
 * from Moshi. Parsing records in a bit mask which keys appeared and builds the object through the
 * defaults constructor, so absent keys take Preview's default values while present values, null
 * included, are kept. Writing names all three keys in order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Preview>() {
    /**
     * Cached after the first lookup; Volatile makes it visible to other threads, and two threads
     * racing only repeat the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<Preview>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("m", "a", "h")

    private val nullableListOfComparisonRowAdapter: JsonAdapter<List<ComparisonRow>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ComparisonRow::class.java),
            emptySet(), "matchup")

    /**
     * Shared by the away and home fields, since both hold PlayerStatRow lists.
     */
    private val nullableListOfPlayerStatRowAdapter: JsonAdapter<List<PlayerStatRow>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayerStatRow::class.java),
            emptySet(), "awayPlayerStats")

    override fun toString(): String = "GeneratedJsonAdapter(Preview)"

    override fun fromJson(reader: JsonReader): Preview {
        var matchup: List<ComparisonRow>? = null
        var awayPlayerStats: List<PlayerStatRow>? = null
        var homePlayerStats: List<PlayerStatRow>? = null
        // Bits cleared here mark the properties that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    matchup = nullableListOfComparisonRowAdapter.fromJson(reader)
                    // Clears bit 0 for matchup; the a and h branches clear bits 1 and 2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    awayPlayerStats = nullableListOfPlayerStatRowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    homePlayerStats = nullableListOfPlayerStatRowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaults constructor takes the three lists, the mask and a marker, and a set bit
        // makes it use the property's default instead of the passed value; e.g. JSON with only m
        // gives mask 0xfffffffe, so away and home stats default.
        val localConstructor: Constructor<Preview> = this.constructorRef
            ?: Preview::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(matchup, awayPlayerStats, homePlayerStats, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Preview?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("m")
        nullableListOfComparisonRowAdapter.toJson(writer, value.matchup)
        writer.name("a")
        nullableListOfPlayerStatRowAdapter.toJson(writer, value.awayPlayerStats)
        writer.name("h")
        nullableListOfPlayerStatRowAdapter.toJson(writer, value.homePlayerStats)
        writer.endObject()
    }
}
