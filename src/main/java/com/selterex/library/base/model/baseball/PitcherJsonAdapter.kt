/*
 * Converts Pitcher to and from JSON objects keyed by the short names n, j, p, l, t, era, ip, r and
 * er. Reading matches each key to an index through options, decodes its value with a shared
 * nullable String or Int delegate, and clears that index's bit in a mask. The Kotlin
 * default-arguments constructor, looked up once by reflection and then cached, builds the object
 * from the values and the mask. Writing emits the same nine keys in a fixed order.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PitcherJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Pitcher>() {

    /**
     * The order here fixes the indices that selectName returns, and those indices must match the
     * branches in fromJson and the mask bits each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("n", "j", "p", "l", "t",
            "era", "ip", "r", "er")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The boxed Integer type lets teamId decode a JSON null as well as a number.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "teamId")

    /**
     * Filled on the first fromJson call; concurrent first calls may each do the lookup and store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Pitcher>? = null

    /**
     * 29 is the exact length of "GeneratedJsonAdapter(Pitcher)".
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Pitcher").append(')') }

    override fun fromJson(reader: JsonReader): Pitcher {
        var name: String? = null
        var number: String? = null
        var position: String? = null
        var leaguePlayerId: String? = null
        var teamId: Int? = null
        var era: String? = null
        var inningsPitched: String? = null
        var record: String? = null
        var earnedRuns: String? = null
        // each property read clears its bit, so the constructor only applies defaults to missing ones
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // For example, an object holding only n and t clears bits 0 and 4, which
                    // leaves 0xFFFFFFEE, so the other seven parameters take their null defaults.
                    // Since every default is null, an absent key and an explicit null both end up
                    // as null.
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
                5 -> {
                    era = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    inningsPitched = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    record = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    earnedRuns = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for a key it does not recognise, and both that name
                    // and its value are skipped so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Pitcher>? = constructorRef
        if (localConstructor == null) {
            // The parameter list is the nine property types followed by the Int mask and the
            // marker type, which together pick out Kotlin's default-arguments constructor. Any
            // change to Pitcher's properties must be mirrored here, in options and in the mask
            // bits.
            localConstructor = Pitcher::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter, and a key that appears twice simply keeps
        // its later value.
        return localConstructor!!.newInstance(name, number, position, leaguePlayerId, teamId, era,
                inningsPitched, record, earnedRuns, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Pitcher?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and null fields are handed to the
        // delegate adapters as null.
        writer.beginObject()
        writer.name("n")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("j")
        nullableStringAdapter.toJson(writer, value_.number)
        writer.name("p")
        nullableStringAdapter.toJson(writer, value_.position)
        writer.name("l")
        nullableStringAdapter.toJson(writer, value_.leaguePlayerId)
        writer.name("t")
        nullableIntAdapter.toJson(writer, value_.teamId)
        writer.name("era")
        nullableStringAdapter.toJson(writer, value_.era)
        writer.name("ip")
        nullableStringAdapter.toJson(writer, value_.inningsPitched)
        writer.name("r")
        nullableStringAdapter.toJson(writer, value_.record)
        writer.name("er")
        nullableStringAdapter.toJson(writer, value_.earnedRuns)
        writer.endObject()
    }
}
