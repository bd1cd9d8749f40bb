/*
 * Converts a LeagueSeasonResponse to and from a JSON object with six keys. fromJson reads the keys
 * in any order, and each value is handled by an adapter taken from the given Moshi instance. Only
 * "dt" is optional: its presence clears bit 0 of a mask, and the cached Kotlin default-arguments
 * constructor uses that mask to fall back to the declared empty-string default. The other five
 * keys must appear with non-null values, or reading fails. toJson writes all six keys in a fixed
 * order.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Team
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] to read and write a LeagueSeasonResponse object.
 */
class LeagueSeasonResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LeagueSeasonResponse>() {
    /**
     * Option indices 0 to 5 match the when branches below, in the same order as the constructor
     * parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dt", "league", "conferences", "divisions", "teams",
        "games")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "serverTime")

    private val leagueAdapter: JsonAdapter<League> =
            moshi.adapter(League::class.java, emptySet(), "league")

    private val listOfConferenceAdapter: JsonAdapter<List<Conference>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Conference::class.java), emptySet(), "conferences")

    private val listOfDivisionAdapter: JsonAdapter<List<Division>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Division::class.java), emptySet(), "divisions")

    private val listOfTeamAdapter: JsonAdapter<List<Team>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Team::class.java), emptySet(), "teams")

    private val listOfGameAdapter: JsonAdapter<List<Game>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Game::class.java), emptySet(), "games")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LeagueSeasonResponse>? = null

    override fun toString(): String {
        return StringBuilder(42).run {
            append("GeneratedJsonAdapter(")
            append("LeagueSeasonResponse")
            append(')')
            toString()
        }
    }

    override fun fromJson(reader: JsonReader): LeagueSeasonResponse {
        reader.beginObject()
        // Only bit 0 (serverTime) is used. With every key present the mask ends at -2; if "dt" is
        // missing it stays -1, and the null passed for serverTime is replaced by "".
        var mask0 = -1
        var serverTime: String? = null
        var league: League? = null
        var conferences: List<Conference>? = null
        var divisions: List<Division>? = null
        var teams: List<Team>? = null
        var games: List<Game>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present "dt" must be a string; an explicit null throws rather than using
                    // the default.
                    serverTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("serverTime", "dt", reader)
                    // Primary constructor parameter with default value is present
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Required keys set no mask bit. An explicit JSON null for them throws here,
                    // while an absent key is only detected after the loop.
                    league = leagueAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("league", "league", reader)
                }
                2 -> {
                    conferences = listOfConferenceAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("conferences", "conferences", reader)
                }
                3 -> {
                    divisions = listOfDivisionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("divisions", "divisions", reader)
                }
                4 -> {
                    teams = listOfTeamAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("teams", "teams", reader)
                }
                5 -> {
                    games = listOfGameAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("games", "games", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed, so extra fields sent by the server do not break
                    // parsing.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        var constructor = constructorRef
        if (constructor == null) {
            // The parameter list mirrors the primary constructor, followed by the Int mask and the
            // marker type that select the default-arguments constructor.
            constructor = LeagueSeasonResponse::class.java.getDeclaredConstructor(String::class.java, League::class.java,
                List::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
        }

        // Any required value still null at this point raises a missing-property error naming both
        // the Kotlin property and its JSON key, before the constructor runs.
        return constructor!!.newInstance(
            serverTime,
            league ?: throw Util.missingProperty("league", "league", reader),
            conferences ?: throw Util.missingProperty("conferences", "conferences", reader),
            divisions ?: throw Util.missingProperty("divisions", "divisions", reader),
            teams ?: throw Util.missingProperty("teams", "teams", reader),
            games ?: throw Util.missingProperty("games", "games", reader),
            mask0,
            null
        )
    }

    /**
     * Throws on null; wrapping with nullSafe() lets a null response be written instead.
     */
    override fun toJson(writer: JsonWriter, response: LeagueSeasonResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dt")
        // serverTime is written even when it holds the empty default, so a round trip always
        // produces "dt".
        stringAdapter.toJson(writer, response.serverTime)
        writer.name("league")
        leagueAdapter.toJson(writer, response.league)
        writer.name("conferences")
        listOfConferenceAdapter.toJson(writer, response.conferences)
        writer.name("divisions")
        listOfDivisionAdapter.toJson(writer, response.divisions)
        writer.name("teams")
        listOfTeamAdapter.toJson(writer, response.teams)
        writer.name("games")
        listOfGameAdapter.toJson(writer, response.games)
        writer.endObject()
    }
}
