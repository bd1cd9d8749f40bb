/*
 * Converts GamePlays to and from JSON by matching each short key to a field and passing its value
 * to a Moshi adapter for that field's type. The adapters are built once in the constructor from
 * the given Moshi instance and then reused. The three Play lists share one adapter, and the two
 * Inning lists share another. fromJson fills local variables in whatever key order arrives and
 * builds the object at the end, while toJson writes all eight keys in a fixed order.
 */
package com.selterex.library.base.model

import com.selterex.library.base.model.baseball.BaseballPlaysStatus
import com.selterex.library.base.model.baseball.Inning
import com.selterex.library.base.model.football.Drive
import com.selterex.library.base.model.football.FootballPlay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GamePlaysJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GamePlays>() {
    /**
     * The key order here fixes the indices that selectName returns, so it must stay in step with
     * the when branches in fromJson: "p" is 0 and "bst" is 7, and adding a key means adding a
     * matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("p", "s", "pe", "fp", "fs", "bp",
            "bs", "bst")

    /**
     * Typed as List<Play> and reused for the p, s and pe keys.
     */
    private val nullableListOfPlayAdapter: JsonAdapter<List<Play>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Play::class.java), emptySet(),
            "plays")

    private val nullableListOfDriveAdapter: JsonAdapter<List<Drive>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Drive::class.java), emptySet(),
            "drives")

    private val nullableListOfFootballPlayAdapter: JsonAdapter<List<FootballPlay>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FootballPlay::class.java),
            emptySet(), "footballScores")

    private val nullableListOfInningAdapter: JsonAdapter<List<Inning>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Inning::class.java), emptySet(),
            "innings")

    private val nullableBaseballPlaysStatusAdapter: JsonAdapter<BaseballPlaysStatus?> =
            moshi.adapter(BaseballPlaysStatus::class.java, emptySet(), "baseballPlaysStatus")

    override fun toString(): String = "GeneratedJsonAdapter(GamePlays)"

    override fun fromJson(reader: JsonReader): GamePlays {
        var plays: List<Play>? = null
        var scores: List<Play>? = null
        var penaltyPlays: List<Play>? = null
        var drives: List<Drive>? = null
        var footballScores: List<FootballPlay>? = null
        var innings: List<Inning>? = null
        var baseballScores: List<Inning>? = null
        var baseballPlaysStatus: BaseballPlaysStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A field missing from the input stays null, and a key that appears twice keeps its
            // later value because each branch simply reassigns.
            when (reader.selectName(options)) {
                0 -> plays = nullableListOfPlayAdapter.fromJson(reader)
                1 -> scores = nullableListOfPlayAdapter.fromJson(reader)
                2 -> penaltyPlays = nullableListOfPlayAdapter.fromJson(reader)
                3 -> drives = nullableListOfDriveAdapter.fromJson(reader)
                4 -> footballScores = nullableListOfFootballPlayAdapter.fromJson(reader)
                5 -> innings = nullableListOfInningAdapter.fromJson(reader)
                6 -> baseballScores = nullableListOfInningAdapter.fromJson(reader)
                7 -> baseballPlaysStatus = nullableBaseballPlaysStatusAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped too, or the next selectName would read it as a
                    // name.
                    reader.skipValue()
                }
            }
        }
        // Nothing is validated after the object closes, so an empty object yields a GamePlays with
        // every field null.
        reader.endObject()
        return GamePlays(
                plays = plays,
                scores = scores,
                penaltyPlays = penaltyPlays,
                drives = drives,
                footballScores = footballScores,
                innings = innings,
                baseballScores = baseballScores,
                baseballPlaysStatus = baseballPlaysStatus
        )
    }

    /**
     * Writes every key even when the field is null; null lists are handed to the adapters as null,
     * and whether those keys appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: GamePlays?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        nullableListOfPlayAdapter.toJson(writer, value.plays)
        writer.name("s")
        nullableListOfPlayAdapter.toJson(writer, value.scores)
        writer.name("pe")
        nullableListOfPlayAdapter.toJson(writer, value.penaltyPlays)
        writer.name("fp")
        nullableListOfDriveAdapter.toJson(writer, value.drives)
        writer.name("fs")
        nullableListOfFootballPlayAdapter.toJson(writer, value.footballScores)
        writer.name("bp")
        nullableListOfInningAdapter.toJson(writer, value.innings)
        writer.name("bs")
        nullableListOfInningAdapter.toJson(writer, value.baseballScores)
        writer.name("bst")
        nullableBaseballPlaysStatusAdapter.toJson(writer, value.baseballPlaysStatus)
        writer.endObject()
    }
}
