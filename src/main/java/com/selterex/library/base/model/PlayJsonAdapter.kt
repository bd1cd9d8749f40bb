/*
 * Converts Play objects to and from JSON objects whose keys are short names. fromJson reads the
 * object once, keeping each known key's value in a local and clearing that key's bit in a mask. It
 * then builds the Play through a constructor found by reflection, which is cached in
 * constructorRef for later calls. toJson writes all seven keys in a fixed order. Both directions
 * share the same two value adapters taken from the Moshi instance.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class PlayJsonAdapter(moshi: Moshi) : JsonAdapter<Play>() {
    @Volatile
    private var constructorRef: Constructor<Play>? = null
    /**
     * The order of keys here sets the index that selectName returns, from "tm" as 0 to "s" as 6,
     * and each index picks a branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tm", "t", "d", "e", "f", "p", "s")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "teamId"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "time"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Play)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Play {
        var teamId: Int? = null
        var time: String? = null
        var description: String? = null
        var event: String? = null
        var flag: String? = null
        var period: Int? = null
        var score: String? = null
        // Each bit starts set, which tells the constructor to use that parameter's default.
        // Reading a key clears its bit, so a key that is present with a null value gives null
        // rather than the default. For example, an object with only "tm" and "s" leaves the mask
        // at 0xFFFFFFBE, with bits 0 and 6 cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    teamId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    event = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    flag = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    period = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    score = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // selectName returns -1 for any key not in options, and the name and its whole
                    // value are skipped. If a known key appears twice, the later value overwrites
                    // the earlier one.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        // The constructor is looked up only when none is cached yet. If two calls arrive first at
        // the same time, each may look it up, and the last write is kept.
        if (localConstructor == null) {
            // This is Kotlin's constructor for default arguments: the seven fields, then the int
            // mask, then the marker parameter, which is given null.
            localConstructor = Play::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        return localConstructor!!.newInstance(
            teamId,
            time,
            description,
            event,
            flag,
            period,
            score,
            mask0,
            null
        )
    }

    /**
     * A name is always written here, but when the value is null the key is dropped unless the
     * writer serializes nulls.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Play?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tm")
        nullableIntAdapter.toJson(writer, value.teamId)
        writer.name("t")
        nullableStringAdapter.toJson(writer, value.time)
        writer.name("d")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("e")
        nullableStringAdapter.toJson(writer, value.event)
        writer.name("f")
        nullableStringAdapter.toJson(writer, value.flag)
        writer.name("p")
        nullableIntAdapter.toJson(writer, value.period)
        writer.name("s")
        nullableStringAdapter.toJson(writer, value.score)
        writer.endObject()
    }
}
