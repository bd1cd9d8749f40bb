/*
 * Converts Odds to and from a JSON object keyed by the short names s, t, h and a. Reading records
 * in a bit mask which keys appeared. It then builds the object through Kotlin's default-argument
 * constructor, which it looks up by reflection on first use and caches. Writing emits all four
 * keys in a fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OddsJsonAdapter(moshi: Moshi) : JsonAdapter<Odds>() {
    /**
     * Indexes 0 to 3 from selectName pick the when branches in fromJson, so this order fixes which
     * key fills which property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("s", "t", "h",
                                                                    "a")

    /**
     * All four properties share this adapter, since each one is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "spread")

    @Volatile
    private var constructorRef: Constructor<Odds>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Odds)"

    override fun fromJson(reader: JsonReader): Odds {
        var spread: String? = null
        var total: String? = null
        var homeMoneyLine: String? = null
        var awayMoneyLine: String? = null
        // Bits 0 to 3 stand for spread, total, homeMoneyLine and awayMoneyLine; an object with
        // only t and h clears bits 1 and 2, which leaves -7.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // spread
                    spread = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // total
                    total = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // homeMoneyLine
                    homeMoneyLine = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // awayMoneyLine
                    awayMoneyLine = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any other key is skipped with its value, including full property names such
                    // as spread, so those never fill a property.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Odds>? = constructorRef
        if (localConstructor == null) {
            // The reflective lookup runs only while the cache is empty; the last two parameter
            // types are the mask and the marker that the default-argument constructor requires.
            localConstructor = Odds::class.java.getDeclaredConstructor(String::class.java,
                                                                      String::class.java, String::class.java, String::class.java,
                                                                      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The marker argument is passed as null.
        return localConstructor!!.newInstance(spread, total, homeMoneyLine, awayMoneyLine, mask0,
                                            null)
    }

    override fun toJson(writer: JsonWriter, value: Odds?) {
        // Null input is rejected, so callers that need to write JSON null wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("s")
        nullableStringAdapter.toJson(writer, value.spread)
        writer.name("t")
        nullableStringAdapter.toJson(writer, value.total)
        writer.name("h")
        nullableStringAdapter.toJson(writer, value.homeMoneyLine)
        writer.name("a")
        nullableStringAdapter.toJson(writer, value.awayMoneyLine)
        writer.endObject()
    }
}
