/*
 * Converts Boxscore to and from JSON with Moshi using the single-letter keys l, g, a and h.
 * fromJson skips unknown keys, records present keys in a bit mask and passes it to the defaults
 * constructor, which it looks up once and caches. toJson writes all four lists back under the same
 * keys.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BoxscoreJsonAdapter(moshi: Moshi) : JsonAdapter<Boxscore>() {

    /**
     * The indices 0 to 3 returned by selectName map to linescore, gameStats, awayPlayerStats and
     * homePlayerStats, in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("l", "g", "a", "h")

    private val nullableListOfLinescoreColumnAdapter: JsonAdapter<List<LinescoreColumn>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, LinescoreColumn::class.java),
        emptySet(), "linescore")

    private val nullableListOfComparisonRowAdapter: JsonAdapter<List<ComparisonRow>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ComparisonRow::class.java),
        emptySet(), "gameStats")

    /**
     * The away and home lists share this adapter because they have the same element type.
     */
    private val nullableListOfPlayerStatRowAdapter: JsonAdapter<List<PlayerStatRow>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlayerStatRow::class.java),
        emptySet(), "awayPlayerStats")

    @Volatile
    private var constructorRef: Constructor<Boxscore>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Boxscore").append(')') }

    override fun fromJson(reader: JsonReader): Boxscore {
        var linescore: List<LinescoreColumn>? = null
        var gameStats: List<ComparisonRow>? = null
        var awayPlayerStats: List<PlayerStatRow>? = null
        var homePlayerStats: List<PlayerStatRow>? = null
        // A set bit marks a field that was absent and takes its default value
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1, and its name and value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    linescore = nullableListOfLinescoreColumnAdapter.fromJson(reader)
                    // Example: an object with only l and h clears bits 0 and 3, so gameStats and
                    // awayPlayerStats keep bits 1 and 2 set and take their null defaults.
                    mask = mask and 1.shl(0).inv()
                }
                1 -> {
                    gameStats = nullableListOfComparisonRowAdapter.fromJson(reader)
                    mask = mask and 1.shl(1).inv()
                }
                2 -> {
                    awayPlayerStats = nullableListOfPlayerStatRowAdapter.fromJson(reader)
                    mask = mask and 1.shl(2).inv()
                }
                3 -> {
                    homePlayerStats = nullableListOfPlayerStatRowAdapter.fromJson(reader)
                    mask = mask and 1.shl(3).inv()
                }
            }
        }
        reader.endObject()
        // Four list parameters, the mask int and the marker must match Boxscore's synthetic
        // constructor; it is stored in the volatile field so later reads reuse it.
        val localConstructor: Constructor<Boxscore> = this.constructorRef ?:
            Boxscore::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                List::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(linescore, gameStats, awayPlayerStats,
            homePlayerStats, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Boxscore?) {
        // A null Boxscore throws; nullSafe() is needed to write one.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("l")
        nullableListOfLinescoreColumnAdapter.toJson(writer, value_.linescore)

        writer.name("g")
        nullableListOfComparisonRowAdapter.toJson(writer, value_.gameStats)

        writer.name("a")
        nullableListOfPlayerStatRowAdapter.toJson(writer, value_.awayPlayerStats)

        writer.name("h")
        nullableListOfPlayerStatRowAdapter.toJson(writer, value_.homePlayerStats)

        writer.endObject()
    }
}
