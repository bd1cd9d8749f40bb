/*
 * Converts Division objects to and from JSON that uses the short keys id, n, sn, lid and cid.
 * fromJson matches each key by its position in options and keeps the value in a local variable. It
 * clears one bit in mask0 for each key it reads, then builds the object through a reflected
 * constructor. That constructor is looked up once and kept in constructorRef. toJson always writes
 * all five keys in one fixed order, even when a value equals its default.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DivisionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Division>() {
    /**
     * The position of each name is the case number in fromJson, so this order must stay id, n, sn,
     * lid, cid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "n", "sn", "lid", "cid")

    /**
     * One int adapter serves id, lid and cid, and the string adapter below serves n and sn.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; a race only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Division>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Division").append(')')
    }

    override fun fromJson(reader: JsonReader): Division {
        var
            id: Int? = 0
        var
            name: String? = null
        var
            shortName: String? = null
        var
            leagueId: Int? = 0
        var
            conferenceId: Int? = 0
        // All bits start set, and bit 0 (id) through bit 4 (cid) are cleared as their keys arrive.
        // Reading only n and lid leaves the low bits as 0xF5, so id, shortName and conferenceId
        // take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON do no harm.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null throws instead of falling back to the
                    // default.
                    id =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "n", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    shortName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("shortName", "sn", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    leagueId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("leagueId", "lid", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    conferenceId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("conferenceId", "cid", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The defaults constructor fills in every field whose bit is still set in mask0
        val localConstructor: Constructor<Division> = this.constructorRef ?:
        Division::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // If a key appears twice, the last value read wins; the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(id, name, shortName, leagueId, conferenceId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Division?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("n")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sn")
        stringAdapter.toJson(writer, value_.shortName)
        writer.name("lid")
        intAdapter.toJson(writer, value_.leagueId)
        writer.name("cid")
        intAdapter.toJson(writer, value_.conferenceId)
        writer.endObject()
    }
}
