/*
 * Converts `DraftPick` to and from a JSON object with sixteen short keys. Four integer keys, "r",
 * "rp", "op" and "t", are required and non-null; the rest are optional strings, integers, a
 * boolean and a nested `DraftPickInfo` object. Parsing sends each key to a type-specific adapter
 * picked by its index in the options list. Optional keys clear a bit in a mask so that absent ones
 * take their Kotlin defaults, while required keys are checked for null as they are read and for
 * absence before construction. Writing emits all sixteen keys in one fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DraftPickJsonAdapter(moshi: Moshi) : JsonAdapter<DraftPick>() {

    /**
     * The sixteen names map to `when` indices 0 to 15 in this exact order. The constructor
     * argument order and the mask bit positions line up with the same indices.
     */
    private val options = JsonReader.Options.of("r", "rd", "rp", "op", "t", "ft", "fn", "ln", "p", "s", "h", "w", "ht", "tr", "pi", "i")

    /**
     * Only the required "r", "rp", "op" and "t" values use this non-null int adapter; "ft" and
     * "tr" use the nullable one.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "round")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "roundStr")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "fromTeamId")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "pickIn")
    /**
     * The nested "i" object is read and written through whatever adapter the Moshi instance
     * resolves for `DraftPickInfo`.
     */
    private val nullableDraftPickInfoAdapter = moshi.adapter<DraftPickInfo?>(DraftPickInfo::class.java, emptySet(), "info")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DraftPick").append(')')
    }

    /**
     * The constructor is looked up lazily and then reused on every later call. A race on first use
     * can at most repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DraftPick>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DraftPick? {
        reader.beginObject()
        var round: Int? = null
        var roundStr: String? = null
        var roundPick: Int? = null
        var overallPick: Int? = null
        var teamId: Int? = null
        var fromTeamId: Int? = null
        var firstName: String? = null
        var lastName: String? = null
        var position: String? = null
        var school: String? = null
        var height: String? = null
        var weight: String? = null
        var homeTown: String? = null
        var timeRemaining: Int? = null
        var pickIn: Boolean? = null
        var info: DraftPickInfo? = null
        // Bit n stands for constructor parameter n, and it is cleared only when an optional key is
        // read. For example, an object carrying "rd" and "ft" gives -1 and ~2 and ~32 = -35, so
        // roundStr and fromTeamId use the parsed values and all other optional parameters use
        // their defaults.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    round = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails right here, with an error
                    // naming both the property and its JSON key.
                    if (round == null) {
                        throw Util.unexpectedNull("round", "r", reader)
                    }
                }
                1 -> {
                    roundStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    roundPick = intAdapter.fromJson(reader)
                    if (roundPick == null) {
                        throw Util.unexpectedNull("roundPick", "rp", reader)
                    }
                }
                3 -> {
                    overallPick = intAdapter.fromJson(reader)
                    if (overallPick == null) {
                        throw Util.unexpectedNull("overallPick", "op", reader)
                    }
                }
                4 -> {
                    teamId = intAdapter.fromJson(reader)
                    if (teamId == null) {
                        throw Util.unexpectedNull("teamId", "t", reader)
                    }
                }
                5 -> {
                    // An explicit null is accepted for this optional key and still clears bit 5,
                    // so the property ends up null rather than taking its default.
                    fromTeamId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    position = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    school = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    height = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    weight = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    homeTown = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    timeRemaining = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    pickIn = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    info = nullableDraftPickInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys outside the list are discarded along with their whole value, including
                    // any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match `DraftPick`'s primary constructor in order, followed by
        // the mask int and the marker that select the defaults-handling constructor. A change to
        // that class's parameters therefore needs the same change here and in `newInstance`.
        val localConstructor = constructorRef ?: DraftPick::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            DraftPickInfo::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // A required key that never appeared reaches this point as null and raises a
        // missing-property error, so construction is attempted only once all four required values
        // are present.
        return localConstructor.newInstance(
                round ?: throw Util.missingProperty("round", "r", reader),
                roundStr,
                roundPick ?: throw Util.missingProperty("roundPick", "rp", reader),
                overallPick ?: throw Util.missingProperty("overallPick", "op", reader),
                teamId ?: throw Util.missingProperty("teamId", "t", reader),
                fromTeamId,
                firstName, lastName, position, school, height, weight, homeTown, timeRemaining,
                pickIn, info, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DraftPick?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including those whose value is null; whether a null pair actually
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("r")
        intAdapter.toJson(writer, value.round)
        writer.name("rd")
        nullableStringAdapter.toJson(writer, value.roundStr)
        writer.name("rp")
        intAdapter.toJson(writer, value.roundPick)
        writer.name("op")
        intAdapter.toJson(writer, value.overallPick)
        writer.name("t")
        intAdapter.toJson(writer, value.teamId)
        writer.name("ft")
        nullableIntAdapter.toJson(writer, value.fromTeamId)
        writer.name("fn")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("ln")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("p")
        nullableStringAdapter.toJson(writer, value.position)
        writer.name("s")
        nullableStringAdapter.toJson(writer, value.school)
        writer.name("h")
        nullableStringAdapter.toJson(writer, value.height)
        writer.name("w")
        nullableStringAdapter.toJson(writer, value.weight)
        writer.name("ht")
        nullableStringAdapter.toJson(writer, value.homeTown)
        writer.name("tr")
        nullableIntAdapter.toJson(writer, value.timeRemaining)
        writer.name("pi")
        nullableBooleanAdapter.toJson(writer, value.pickIn)
        writer.name("i")
        // A null `info` goes to the nested adapter as null, so it is written as a JSON null rather
        // than an empty object.
        nullableDraftPickInfoAdapter.toJson(writer, value.info)
        writer.endObject()
    }
}
