/*
 * Converts Drive to and from JSON with Moshi, using one delegate adapter per distinct field type.
 * fromJson matches each key by its index in options and decodes it into a local. It records in a
 * bit mask which fields were present, then calls the data class's default-argument constructor by
 * reflection so absent fields take their declared defaults. That constructor is looked up on first
 * use and cached, and toJson writes all seven keys in a fixed order.
 */
package com.selterex.library.base.model.football

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class DriveJsonAdapter(moshi: Moshi) : JsonAdapter<Drive>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this order.
     */
    private val options = JsonReader.Options.of("y", "n", "t", "tm", "r", "p", "fi")

    /**
     * Serves both "y" and "tm", since they share the Int? type.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "yardsGained")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "numPlays")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "time")

    private val nullableListOfFootballPlayAdapter = moshi.adapter<List<FootballPlay>?>(Types.newParameterizedType(List::class.java, FootballPlay::class.java), emptySet(), "plays")

    private val nullableFootballFieldInfoAdapter = moshi.adapter<FootballFieldInfo?>(FootballFieldInfo::class.java, emptySet(), "fieldInfo")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race on first use
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Drive>? = null

    /**
     * Capacity 27 is exactly the length of "GeneratedJsonAdapter(Drive)".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Drive").append(')')
    }

    override fun fromJson(reader: JsonReader): Drive {
        var yardsGained: Int? = null
        // Starts at 0 to match the declared default, though the mask makes the constructor supply
        // the default anyway when "n" is absent.
        var numPlays = 0
        var time: String? = null
        var possessionTeamId: Int? = null
        var result: String? = null
        var plays: List<FootballPlay>? = null
        var fieldInfo: FootballFieldInfo? = null
        // Each field read clears its bit; bits left set make the constructor use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    yardsGained = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null for "n" is rejected because numPlays is non-null; an absent
                    // "n" falls back to 0.
                    numPlays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numPlays", "n", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    possessionTeamId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    result = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    plays = nullableListOfFootballPlayAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    fieldInfo = nullableFootballFieldInfoAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // -1 means the name is not in options; both the name and its value are
                    // skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Finds the synthetic constructor taking the seven fields plus the Int mask and a
            // marker; e.g. with only "n" and "tm" present the mask is 0xFFFFFFF5, so y, t, r, p
            // and fi get defaults.
            localConstructor = Drive::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, String::class.java, List::class.java, FootballFieldInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }

        return localConstructor!!.newInstance(yardsGained, numPlays, time, possessionTeamId, result, plays, fieldInfo, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Drive?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("y")
        this.nullableIntAdapter.toJson(writer, value.yardsGained)
        writer.name("n")
        this.intAdapter.toJson(writer, value.numPlays)
        writer.name("t")
        this.nullableStringAdapter.toJson(writer, value.time)
        writer.name("tm")
        this.nullableIntAdapter.toJson(writer, value.possessionTeamId)
        writer.name("r")
        this.nullableStringAdapter.toJson(writer, value.result)
        writer.name("p")
        this.nullableListOfFootballPlayAdapter.toJson(writer, value.plays)
        writer.name("fi")
        this.nullableFootballFieldInfoAdapter.toJson(writer, value.fieldInfo)
        writer.endObject()
    }
}
