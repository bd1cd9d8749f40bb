/*
 * Converts StatsData to and from JSON with Moshi, using the short keys "dt", "t" and "p" for the
 * constructor values and full property names for the four body properties. fromJson matches each
 * key against a fixed options table, decodes it with a per-type adapter, and records which
 * constructor values appeared in a bitmask. It then builds the object through a reflected
 * constructor cached in constructorRef and copies the body properties onto it. toJson writes all
 * seven keys in a fixed order.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.stats.StatRow
import com.selterex.library.base.model.stats.TopStat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused")
class StatsDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StatsData>() {

    /**
     * The order here fixes the index that selectName returns, so it must stay in step with the
     * branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dt", "t", "p",
            "playerCategories", "playerTopStats", "teamCategories",
            "teamTopStats")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "serverDate")

    /**
     * One adapter serves both "t" and "p"; the trailing name only labels error messages.
     */
    private val nullableListOfStatRowAdapter: JsonAdapter<List<StatRow>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StatRow::class.java),
                    emptySet(), "teamStats")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "playerCategories")

    private val nullableMapOfStringListOfTopStatAdapter: JsonAdapter<Map<String, List<TopStat>>?> =
            moshi.adapter(
                    Types.newParameterizedType(Map::class.java, String::class.java,
                            Types.newParameterizedType(List::class.java, TopStat::class.java)),
                    emptySet(), "playerTopStats")

    /**
     * Volatile so a constructor found on one thread is visible to others; threads that race both
     * store the same lookup result.
     */
    @Volatile
    private var constructorRef: Constructor<StatsData>? = null

    @Suppress("unused")
    override fun toString(): String = "GeneratedJsonAdapter(StatsData)"

    override fun fromJson(reader: JsonReader): StatsData {
        var result: StatsData?
        var mask0 = -1
        var serverDate: String? = null
        var teamStats: List<StatRow>? = null
        var playerStats: List<StatRow>? = null
        var playerCategories: List<String>? = null
        var playerTopStats: Map<String, List<TopStat>>? = null
        // The Set flags tell an explicit JSON null apart from an absent key, since null is a legal
        // value for the top-stat maps.
        var playerTopStatsSet = false
        var teamCategories: List<String>? = null
        var teamTopStats: Map<String, List<TopStat>>? = null
        var teamTopStatsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serverDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    teamStats = nullableListOfStatRowAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    playerStats = nullableListOfStatRowAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // Categories are non-null lists, so a JSON null here fails instead of being
                    // stored.
                    playerCategories = listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("playerCategories", "playerCategories",
                                    reader)

                }
                4 -> {
                    playerTopStats = nullableMapOfStringListOfTopStatAdapter.fromJson(reader)
                    playerTopStatsSet = true
                }
                5 -> {
                    teamCategories = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "teamCategories", "teamCategories", reader)

                }
                6 -> {
                    teamTopStats = nullableMapOfStringListOfTopStatAdapter.fromJson(reader)
                    teamTopStatsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the reader would be left
                    // mid-entry.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<StatsData>? = constructorRef
        result = if (localConstructor == null) {
            // This is the constructor that takes the three values plus the default mask and a
            // marker; it is looked up once and reused.
            val constructor = StatsData::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor
        } else {
            localConstructor
        }.newInstance(serverDate,
                teamStats,
                playerStats,
                mask0,
                null)


        // Absent categories keep the emptyList defaults, and top stats keep null; fromJson never
        // calls postProcess, so these come only from the JSON.
        result!!.playerCategories = playerCategories ?: result.playerCategories
        result.playerTopStats = if (playerTopStatsSet) playerTopStats else result.playerTopStats
        result.teamCategories = teamCategories ?: result.teamCategories
        result.teamTopStats = if (teamTopStatsSet) teamTopStats else result.teamTopStats

        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: StatsData?) {
        if (value == null) {
            // A null StatsData cannot be written; callers must wrap the adapter to allow it.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dt")
        nullableStringAdapter.toJson(writer, value.serverDate)
        writer.name("t")
        nullableListOfStatRowAdapter.toJson(writer, value.teamStats)
        writer.name("p")
        nullableListOfStatRowAdapter.toJson(writer, value.playerStats)
        // The derived categories and top stats are written too, so reading the output back
        // restores them without recomputing.
        writer.name("playerCategories")
        listOfStringAdapter.toJson(writer, value.playerCategories)
        writer.name("playerTopStats")
        nullableMapOfStringListOfTopStatAdapter.toJson(writer, value.playerTopStats)
        writer.name("teamCategories")
        listOfStringAdapter.toJson(writer, value.teamCategories)
        writer.name("teamTopStats")
        nullableMapOfStringListOfTopStatAdapter.toJson(writer, value.teamTopStats)
        writer.endObject()
    }
}
