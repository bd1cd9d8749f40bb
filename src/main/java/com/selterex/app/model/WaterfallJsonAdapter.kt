/*
 * Converts Waterfall objects to and from JSON objects with the keys "percent" and "adList".
 * Reading skips unknown keys and rejects explicit nulls for either key. It records the keys that
 * appeared in a bitmask, then calls the defaults constructor so that missing keys fall back to 0
 * and an empty list. Writing always emits both keys. The reflective constructor is looked up once
 * and cached in a volatile field.
 */
package com.selterex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WaterfallJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Waterfall>() {

    private val options: JsonReader.Options = JsonReader.Options.of("percent", "adList")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "percent")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "adList")

    @Volatile
    private var constructorRef: Constructor<Waterfall>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Waterfall"})"

    override fun fromJson(reader: JsonReader): Waterfall {
        // The starting value matters only when the key appears. If it is absent, bit 0 stays set
        // and the constructor applies its own default.
        var percent: Int? = 0
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        // The value stays null when the key is absent, and the constructor then substitutes
        // emptyList because bit 1 is still set.
        var adList: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> { 
                    // An explicit null throws rather than falling back to the default. {"percent":
                    // null} fails, while {} produces percent 0.
                    percent = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percent", "percent", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> { 
                    adList = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adList", "adList", reader)
                    // Clears bit 1, so {"adList": ["a"]} leaves mask0 at -3, and percent still
                    // uses its default.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()

        // MutableList::class.java is java.util.List, the erased type of the adList parameter. The
        // last two parameter types match the mask and marker arguments.
        val localConstructor: Constructor<Waterfall> = this.constructorRef ?: Waterfall::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType!!, MutableList::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(percent, adList, mask0, null)
    }

    override fun toJson(writer: JsonWriter, waterfall: Waterfall?) {
        if (waterfall == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("percent")
        this.intAdapter.toJson(writer, waterfall.percent)
        writer.name("adList")
        this.listOfStringAdapter.toJson(writer, waterfall.adList)
        writer.endObject()
    }
}
