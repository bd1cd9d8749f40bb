/*
 * Reads and writes BaseballLiveStatus as a JSON object with the field state under fi and eight
 * status values under short keys. Only fieldInfo goes through the constructor; the other eight are
 * mutable properties outside it, so fromJson assigns them after construction. Each of those has a
 * Set flag, which separates a key sent as null from an absent key. The constructor is resolved by
 * reflection on first use and cached in a volatile field. toJson emits all nine names in the order
 * of the options list.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseballLiveStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BaseballLiveStatus>() {
    /**
     * selectName returns the position in this list, so fi is 0 and t is 8; the when branches in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fi",
        "f",
        "h",
        "p",
        "pd",
        "s1",
        "s2",
        "tk",
        "t",
    )

    private val nullableBaseballFieldInfoAdapter: JsonAdapter<BaseballFieldInfo?> = moshi.adapter(
        BaseballFieldInfo::class.java,
        emptySet(),
        "fieldInfo",
    )

    /**
     * One String adapter is shared by all six string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "flag",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "highlight",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "period",
    )

    @Volatile
    private var constructorRef: Constructor<BaseballLiveStatus>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BaseballLiveStatus").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseballLiveStatus {
        var fieldInfo: BaseballFieldInfo? = null
        var flag: String? = null
        var flagSet = false
        var highlight: Boolean? = null
        var highlightSet = false
        var period: Int? = null
        var periodSet = false
        var periodDisplay: String? = null
        var periodDisplaySet = false
        var statusLine1: String? = null
        var statusLine1Set = false
        var statusLine2: String? = null
        var statusLine2Set = false
        var ticker: String? = null
        var tickerSet = false
        var time: String? = null
        var timeSet = false
        // Only bit 0 is used, for fieldInfo; the other properties are tracked by Set flags because
        // the constructor does not take them.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognized key is consumed along with its value so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fieldInfo = nullableBaseballFieldInfoAdapter.fromJson(reader)
                    // Clearing bit 0 tells the defaults constructor that fieldInfo was supplied,
                    // even when its JSON value was null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    flag = nullableStringAdapter.fromJson(reader)
                    flagSet = true
                }

                2 -> {
                    highlight = nullableBooleanAdapter.fromJson(reader)
                    highlightSet = true
                }

                3 -> {
                    period = nullableIntAdapter.fromJson(reader)
                    periodSet = true
                }

                4 -> {
                    periodDisplay = nullableStringAdapter.fromJson(reader)
                    periodDisplaySet = true
                }

                5 -> {
                    statusLine1 = nullableStringAdapter.fromJson(reader)
                    statusLine1Set = true
                }

                6 -> {
                    statusLine2 = nullableStringAdapter.fromJson(reader)
                    statusLine2Set = true
                }

                7 -> {
                    ticker = nullableStringAdapter.fromJson(reader)
                    tickerSet = true
                }

                8 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    timeSet = true
                }
            }
        }
        reader.endObject()
        // The parameters are fieldInfo, the mask and the marker; the lookup happens once, and
        // later calls reuse the cached constructor.
        val localConstructor: Constructor<BaseballLiveStatus> = this.constructorRef
            ?: BaseballLiveStatus::class.java.getDeclaredConstructor(
                BaseballFieldInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Example: for {} the mask is -1, so the constructor substitutes fieldInfo's default; for
        // {"fi":{...}} it is -2, and the parsed object is used.
        val localInstance = localConstructor.newInstance(
            fieldInfo,
            mask0,
            null,
        )
        // Properties present in the JSON overwrite the defaults, even when their value is null
        localInstance.flag = if (flagSet) flag else localInstance.flag
        // Example: with {"h":null} highlight ends up null; with no h key it keeps the value the
        // constructed instance already held.
        localInstance.highlight = if (highlightSet) highlight else localInstance.highlight
        localInstance.period = if (periodSet) period else localInstance.period
        localInstance.periodDisplay = if (periodDisplaySet) periodDisplay else localInstance.periodDisplay
        localInstance.statusLine1 = if (statusLine1Set) statusLine1 else localInstance.statusLine1
        localInstance.statusLine2 = if (statusLine2Set) statusLine2 else localInstance.statusLine2
        localInstance.ticker = if (tickerSet) ticker else localInstance.ticker
        localInstance.time = if (timeSet) time else localInstance.time
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value: BaseballLiveStatus?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; whether the null is actually emitted
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("fi")
        nullableBaseballFieldInfoAdapter.toJson(writer, value.fieldInfo)
        writer.name("f")
        nullableStringAdapter.toJson(writer, value.flag)
        writer.name("h")
        nullableBooleanAdapter.toJson(writer, value.highlight)
        writer.name("p")
        nullableIntAdapter.toJson(writer, value.period)
        writer.name("pd")
        nullableStringAdapter.toJson(writer, value.periodDisplay)
        writer.name("s1")
        nullableStringAdapter.toJson(writer, value.statusLine1)
        writer.name("s2")
        nullableStringAdapter.toJson(writer, value.statusLine2)
        writer.name("tk")
        nullableStringAdapter.toJson(writer, value.ticker)
        writer.name("t")
        nullableStringAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}
