/*
 * Reads and writes Player as a JSON object with the keys "n", "j", "p", "l" and "t". fromJson
 * records which keys appeared in a bit mask. It then calls a constructor found by reflection and
 * cached in constructorRef, so that every key left out gets the property's declared default.
 * toJson always writes the five keys in the same order through two nullable value adapters.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class PlayerJsonAdapter(moshi: Moshi) : JsonAdapter<Player>() {
    @Volatile
    private var constructorRef: Constructor<Player>? = null
    /**
     * The index of each key here is the branch number in fromJson: "n" is 0 and "t" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("n", "j", "p", "l", "t")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "teamId"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Player)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Player {
        var name: String? = null
        var number: String? = null
        var position: String? = null
        var leaguePlayerId: String? = null
        var teamId: Int? = null
        // Bits 0 to 4 stand for the five properties, and a set bit means "use the default". For
        // JSON holding only "n" and "t", bits 0 and 4 are cleared, so the constructor receives
        // 0xFFFFFFEE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    number = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    position = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    leaguePlayerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    teamId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // An unknown key and its value are skipped entirely. A duplicated known key
                    // keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        // The first decode looks up the constructor and later decodes reuse it. Racing first calls
        // may each do the lookup.
        if (localConstructor == null) {
            // The parameter list has to match Kotlin's default-argument constructor: the five
            // properties, the int mask, then the marker, which is passed as null.
            localConstructor = Player::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        return localConstructor!!.newInstance(
            name,
            number,
            position,
            leaguePlayerId,
            teamId,
            mask0,
            null
        )
    }

    /**
     * Writes null fields as JSON null. Whether the key survives depends on the writer's
     * serializeNulls setting.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Player?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("n")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("j")
        nullableStringAdapter.toJson(writer, value.number)
        writer.name("p")
        nullableStringAdapter.toJson(writer, value.position)
        writer.name("l")
        nullableStringAdapter.toJson(writer, value.leaguePlayerId)
        writer.name("t")
        nullableIntAdapter.toJson(writer, value.teamId)
        writer.endObject()
    }
}
