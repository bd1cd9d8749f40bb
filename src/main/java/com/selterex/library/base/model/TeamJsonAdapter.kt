/*
 * Converts Team objects to and from compact JSON whose keys are short codes such as "lid" for
 * leagueId and "srec" for seriesRecords. Reading walks the object once. It stores each recognized
 * value in a local and clears that property's bit in a mask. It then builds the Team through
 * Kotlin's default-argument constructor, found by reflection and cached, so any property absent
 * from the JSON keeps Team's declared default. Writing emits every property under its short key in
 * a fixed order, using shared adapters taken from the supplied Moshi instance at construction.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor

@Suppress("unused")
class TeamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Team>() {
    /**
     * Key order matters: selectName returns the position of the matched key, so index 0 is "id"
     * and 13 is "srec", matching the when branches and the mask bits in fromJson; reordering here
     * without updating both breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "lid", "cid",
        "did", "sn", "un", "n", "nn", "l", "c", "t", "tu", "rec", "srec")

    /**
     * One Int adapter is shared by all five int properties, not only id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by the non-null String properties; a JSON null for any of them makes fromJson throw
     * through Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "shortName")

    /**
     * Used only for ticketUrl, so a JSON null there is accepted and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ticketUrl")

    /**
     * Reads and writes seriesRecords as a JSON object of string keys to string values, or null.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "seriesRecords")

    @Volatile
    private var constructorRef: Constructor<Team>? = null

    override fun toString(): String {
        // 26 is the exact length of "GeneratedJsonAdapter(Team)": 21 for the prefix, 4 for the
        // name and 1 for the closing parenthesis.
        val builder = StringBuilder(26).append("GeneratedJsonAdapter(")
        builder.append("Team")
        builder.append(')')
        return builder.toString()
    }


    override fun fromJson(reader: JsonReader): Team {
        // These 0 and null starting values reach the constructor only for properties whose mask
        // bit stays set, and the constructor replaces them with the declared default.
        var localId = 0
        var localLeagueId = 0
        var localConferenceId = 0
        var localDivisionId = 0
        var localShortName: String? = null
        var localUniqueName: String? = null
        var localName: String? = null
        var localNickname: String? = null
        var localLocation: String? = null
        var localColor: String? = null
        var localTemporary = 0
        var localTicketUrl: String? = null
        var localRecord: String? = null
        var localSeriesRecords: Map<String, String>? = null
        // All 32 bits start set; each branch clears bit n for the property at option index n, and
        // a bit still set at the end tells the constructor to use that parameter's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested or not, so
                    // extra keys do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    // Worked example: reading {"id":5,"n":"Rams"} clears bit 0 here and bit 6 in
                    // the name branch, leaving mask0 as 0xffffffbe, so only id and name take
                    // parsed values.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    localLeagueId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "leagueId", "lid", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    localConferenceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "conferenceId", "cid", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    localDivisionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "divisionId", "did", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    localShortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shortName", "sn", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    localUniqueName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uniqueName", "un", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    localName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "n", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    localNickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nickname", "nn", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    localLocation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "location", "l", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    localColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "color", "c", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    localTemporary = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "temporary", "t", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // A JSON null here is stored and its bit cleared, so the constructor receives
                    // null rather than ticketUrl's default.
                    localTicketUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    localRecord = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "record", "rec", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    // As with ticketUrl, an explicit null overrides the default; only a missing
                    // "srec" key leaves the default in place.
                    localSeriesRecords = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter list must match Team's default-argument constructor exactly: the 14
        // properties in order, then the Int mask and the DefaultConstructorMarker; if Team's
        // constructor changes without this list, the lookup fails.
        val constructorRef = this.constructorRef ?: Team::class.java.getDeclaredConstructor(
            Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Integer.TYPE, String::class.java, String::class.java, Map::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, while mask0 carries the bits cleared
        // above.
        return constructorRef.newInstance(localId, localLeagueId, localConferenceId,
            localDivisionId, localShortName, localUniqueName, localName, localNickname,
            localLocation, localColor, localTemporary, localTicketUrl, localRecord,
            localSeriesRecords, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Team?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written on each call in the same order as the options list; tu and
        // srec go through the nullable adapters, so a null value is handed to the writer as a JSON
        // null.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("lid")
        intAdapter.toJson(writer, value.leagueId)

        writer.name("cid")
        intAdapter.toJson(writer, value.conferenceId)

        writer.name("did")
        intAdapter.toJson(writer, value.divisionId)

        writer.name("sn")
        stringAdapter.toJson(writer, value.shortName)

        writer.name("un")
        stringAdapter.toJson(writer, value.uniqueName)

        writer.name("n")
        stringAdapter.toJson(writer, value.name)

        writer.name("nn")
        stringAdapter.toJson(writer, value.nickname)

        writer.name("l")
        stringAdapter.toJson(writer, value.location)

        writer.name("c")
        stringAdapter.toJson(writer, value.color)

        writer.name("t")
        intAdapter.toJson(writer, value.temporary)

        writer.name("tu")
        nullableStringAdapter.toJson(writer, value.ticketUrl)

        writer.name("rec")
        stringAdapter.toJson(writer, value.record)

        writer.name("srec")
        nullableMapOfStringStringAdapter.toJson(writer, value.seriesRecords)

        writer.endObject()
    }
}
