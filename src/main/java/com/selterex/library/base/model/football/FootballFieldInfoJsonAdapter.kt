/*
 * Moshi adapter for FootballFieldInfo, built the same way as the Drive adapter. Keys are matched
 * by index, present fields clear bits in a mask, and the cached default-argument constructor fills
 * in absent ones. Four nullable Ints share one delegate and the flag uses a string delegate.
 * toJson writes all five keys in order.
 */
package com.selterex.library.base.model.football

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class FootballFieldInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FootballFieldInfo>() {
    /**
     * Index order here drives the when branches, from 0 for ygs through 4 for f.
     */
    private val options = JsonReader.Options.of("ygs", "yge", "tg", "tm", "f")

    /**
     * Shared by the four Int? fields ygs, yge, tg and tm.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "yardsFromGoalStart")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "flag")

    @Volatile private var constructorRef: Constructor<FootballFieldInfo>? = null

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(FootballFieldInfo)".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FootballFieldInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): FootballFieldInfo {
        var yardsFromGoalStart: Int? = null
        var yardsFromGoalEnd: Int? = null
        var yardsToGo: Int? = null
        var possessionTeamId: Int? = null
        var flag: String? = null
        // Each field read clears its bit; bits left set make the constructor use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    yardsFromGoalStart = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    yardsFromGoalEnd = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    yardsToGo = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    possessionTeamId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // A JSON null here still clears the bit, so flag stays null and all three flag
                    // checks are false.
                    flag = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped whole, so extra keys do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Parameters are the five fields, the Int mask and a marker; e.g. JSON with only "tg"
            // and "f" leaves the mask at 0xFFFFFFEB, so ygs, yge and tm take their null defaults.
            localConstructor = FootballFieldInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }

        return localConstructor!!.newInstance(yardsFromGoalStart, yardsFromGoalEnd, yardsToGo, possessionTeamId, flag, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FootballFieldInfo?) {
        // Nulls are refused here; callers that need null output must use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even for null values; whether nulls appear in the output depends on
        // the writer's serializeNulls setting.
        writer.name("ygs")
        this.nullableIntAdapter.toJson(writer, value.yardsFromGoalStart)
        writer.name("yge")
        this.nullableIntAdapter.toJson(writer, value.yardsFromGoalEnd)
        writer.name("tg")
        this.nullableIntAdapter.toJson(writer, value.yardsToGo)
        writer.name("tm")
        this.nullableIntAdapter.toJson(writer, value.possessionTeamId)
        writer.name("f")
        this.nullableStringAdapter.toJson(writer, value.flag)
        writer.endObject()
    }
}
