/*
 * Reads and writes BaseballPlaysStatus as a JSON object with the keys "p", "b" and "d", handing
 * each value to a Moshi adapter for Pitcher or Batter. fromJson clears one mask bit per key it
 * recognises. It then builds the instance through the default-argument constructor, which it finds
 * once by reflection and caches. toJson always writes all three keys.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * ```kotlin
 * val result = BaseballPlaysStatusJsonAdapter(moshi).fromJson(jsonString)
 * ```
 */
class BaseballPlaysStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseballPlaysStatus>() {
    /**
     * The indexes 0, 1 and 2 returned by selectName must match the when branches and mask bits in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("p", "b", "d")

    private val nullablePitcherAdapter: JsonAdapter<Pitcher?> =
        moshi.adapter(
            Pitcher::class.java,
            emptySet(),
            "pitcher"
        )

    /**
     * Both batter and onDeck go through this one adapter.
     */
    private val nullableBatterAdapter: JsonAdapter<Batter?> =
        moshi.adapter(
            Batter::class.java,
            emptySet(),
            "batter"
        )

    @Volatile
    private var constructorRef: Constructor<BaseballPlaysStatus>? = null

    /**
     * A capacity of 41 is the exact length of "GeneratedJsonAdapter(BaseballPlaysStatus)".
     */
    override fun toString(): String =
        StringBuilder(41)
            .append("GeneratedJsonAdapter(").append("BaseballPlaysStatus").append(')')
            .toString()

    @Suppress("RevertToNullable")
    override fun fromJson(
        reader: JsonReader
    ): BaseballPlaysStatus {
        var pitcher: Pitcher? = null
        var batter: Batter? = null
        var onDeck: Batter? = null
        // Example: JSON with only "b" clears bit 1, giving 0xfffffffd, so pitcher and onDeck keep
        // their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pitcher = nullablePitcherAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    batter = nullableBatterAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    onDeck = nullableBatterAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their whole values are discarded, so extra fields do not
                    // break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the three properties, followed by the int mask and the
        // marker; if the class's properties change, this list must change with them.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val localConstructor: Constructor<BaseballPlaysStatus> = this.constructorRef ?:
        BaseballPlaysStatus::class.java.getDeclaredConstructor(
            Pitcher::class.java,
            Batter::class.java,
            Batter::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )!!.also { this.constructorRef = it }
        // The null argument fills the marker parameter, which only sets this constructor's
        // signature apart.
        return localConstructor.newInstance(
            pitcher,
            batter,
            onDeck,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        status: BaseballPlaysStatus?
    ) {
        // Null is rejected instead of written; nullSafe() is needed for nullable use.
        if (status == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        nullablePitcherAdapter.toJson(writer, status.pitcher)
        writer.name("b")
        nullableBatterAdapter.toJson(writer, status.batter)
        writer.name("d")
        nullableBatterAdapter.toJson(writer, status.onDeck)
        writer.endObject()
    }
}
