/*
 * Converts a DraftResponse to and from a JSON object whose keys are "p" (picks) and "r" (rounds),
 * handing each list's elements to adapters taken from the given Moshi instance. fromJson accepts
 * the keys in any order and clears one bit in a mask for each key it finds. It then calls the
 * Kotlin default-arguments constructor of DraftResponse with that mask, so any property whose key
 * was absent gets its declared default. That constructor is looked up once and cached. toJson
 * always writes both keys, in the order "p" then "r".
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.DraftPick
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] to read and write a DraftResponse object.
 */
class DraftResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DraftResponse>() {
    /**
     * Each name's index is the value selectName returns, so "p" is branch 0 and "r" is branch 1;
     * any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("p", "r")

    private val listOfDraftPickAdapter: JsonAdapter<List<DraftPick>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, DraftPick::class.java), emptySet(), "picks")

    private val listOfDateTimeAdapter: JsonAdapter<List<DateTime>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, DateTime::class.java), emptySet(), "rounds")

    /**
     * Volatile so other threads see the cached constructor once it is set; if two threads race,
     * both look it up and the second write stores an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<DraftResponse>? = null

    override fun toString(): String {
        return StringBuilder(35).run {
            append("GeneratedJsonAdapter(")
            append("DraftResponse")
            append(')')
            toString()
        }
    }

    override fun fromJson(reader: JsonReader): DraftResponse {
        reader.beginObject()
        var picks: List<DraftPick>? = null
        var rounds: List<DateTime>? = null
        // All bits start set, meaning "use the default" for every parameter; bit 0 stands for
        // picks and bit 1 for rounds.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here instead of falling back to the default,
                    // because the list adapter is not nullable.
                    picks = listOfDraftPickAdapter.fromJson(reader) ?: throw Util.unexpectedNull("picks", "p", reader)
                    // Clears bit 0. If only "p" is present, mask0 ends at -2 (0xfffffffe), so the
                    // constructor keeps the default for rounds only.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rounds = listOfDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rounds", "r", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        var constructor = constructorRef
        if (constructor == null) {
            // Parameter order is picks, rounds, the Int mask, then the marker type; MutableList
            // and List both resolve to java.util.List.
            constructor = DraftResponse::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                              )
            constructorRef = constructor
        }

        // The trailing null fills the marker parameter. Any property whose bit is still set is
        // passed as null here, and the constructor replaces it with its default.
        return constructor!!.newInstance(
                picks,
                rounds,
                mask0,
                null
                                      )
    }

    override fun toJson(writer: JsonWriter, response: DraftResponse?) {
        if (response == null) {
            // This adapter has no null form; a caller that needs one must wrap it with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        listOfDraftPickAdapter.toJson(writer, response.picks)
        writer.name("r")
        listOfDateTimeAdapter.toJson(writer, response.rounds)
        writer.endObject()
    }
}
