/*
 * Converts FootballLiveStatus to and from a JSON object with short keys, delegating each value to
 * a nested adapter for its type. fromJson accepts keys in any order, records in a bitmask which of
 * the eight constructor values arrived, builds the object through the Kotlin defaults constructor
 * found by reflection and cached, and only then assigns the eight inherited mutable fields whose
 * keys appeared. toJson writes all sixteen keys in one fixed order.
 */
package com.selterex.library.base.model.football

import com.selterex.library.base.model.HomeAwayValues
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FootballLiveStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FootballLiveStatus>() {
  /**
   * selectName returns the position in this list, so indices 0 to 7 are the constructor values and
   * 8 to 15 the inherited fields handled in fromJson; reordering it means renumbering the
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("yn", "ys", "yl", "dw", "tg",
      "tm", "fi", "to", "f", "h", "p", "pd", "s1", "s2", "tk", "t")

  /**
   * This one Int adapter serves yn, ys, dw, tg, tm and p, as the String adapter serves every
   * String key.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "yardLineNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "yardLineFull")

  private val nullableFootballFieldInfoAdapter: JsonAdapter<FootballFieldInfo?> =
      moshi.adapter(FootballFieldInfo::class.java, emptySet(), "fieldInfo")

  private val nullableHomeAwayValuesAdapter: JsonAdapter<HomeAwayValues?> =
      moshi.adapter(HomeAwayValues::class.java, emptySet(), "timeOuts")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "highlight")

  /**
   * Filled on the first fromJson; two first calls racing may each look the constructor up, and the
   * last store wins.
   */
  @Volatile
  private var constructorRef: Constructor<FootballLiveStatus>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FootballLiveStatus").append(')') }

  override fun fromJson(reader: JsonReader): FootballLiveStatus {
    var yardLineNumber: Int? = null
    var yardLineSideTeamId: Int? = null
    var yardLineFull: String? = null
    var down: Int? = null
    var yardsToGo: Int? = null
    var possessionTeamId: Int? = null
    var fieldInfo: FootballFieldInfo? = null
    var timeOuts: HomeAwayValues? = null
    // Each inherited field has a Set flag so an explicit JSON null can be told apart from an
    // absent key.
    var flag: String? = null
    var flagSet: Boolean = false
    var highlight: Boolean? = null
    var highlightSet: Boolean = false
    var period: Int? = null
    var periodSet: Boolean = false
    var periodDisplay: String? = null
    var periodDisplaySet: Boolean = false
    var statusLine1: String? = null
    var statusLine1Set: Boolean = false
    var statusLine2: String? = null
    var statusLine2Set: Boolean = false
    var ticker: String? = null
    var tickerSet: Boolean = false
    var time: String? = null
    var timeSet: Boolean = false
    // All 32 bits start set, meaning every constructor value takes its default; each key read
    // clears its bit, e.g. "yn" clears bit 0 with 0xfffffffe and "to" bit 7 with 0xffffff7f,
    // giving 0xffffff7e when only those two arrive.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the earlier value, so the last occurrence wins; its bit is
          // already cleared.
          yardLineNumber = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          yardLineSideTeamId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          yardLineFull = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          down = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          yardsToGo = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          possessionTeamId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          fieldInfo = nullableFootballFieldInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          timeOuts = nullableHomeAwayValuesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          flag = nullableStringAdapter.fromJson(reader)
          flagSet = true
        }
        9 -> {
          highlight = nullableBooleanAdapter.fromJson(reader)
          highlightSet = true
        }
        10 -> {
          period = nullableIntAdapter.fromJson(reader)
          periodSet = true
        }
        11 -> {
          periodDisplay = nullableStringAdapter.fromJson(reader)
          periodDisplaySet = true
        }
        12 -> {
          statusLine1 = nullableStringAdapter.fromJson(reader)
          statusLine1Set = true
        }
        13 -> {
          statusLine2 = nullableStringAdapter.fromJson(reader)
          statusLine2Set = true
        }
        14 -> {
          ticker = nullableStringAdapter.fromJson(reader)
          tickerSet = true
        }
        15 -> {
          time = nullableStringAdapter.fromJson(reader)
          timeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic defaults constructor: fills in every constructor value whose mask bit is still set
    val localConstructor: Constructor<FootballLiveStatus> = this.constructorRef
        ?: FootballLiveStatus::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, FootballFieldInfo::class.java,
            HomeAwayValues::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the getDeclaredConstructor signature: eight values, the mask, then null for
    // the marker; each value whose bit is still set is replaced by its declared default of null.
    val result = localConstructor.newInstance(
        yardLineNumber,
        yardLineSideTeamId,
        yardLineFull,
        down,
        yardsToGo,
        possessionTeamId,
        fieldInfo,
        timeOuts,
        mask0,
        null
    )
    // An absent key keeps whatever the constructed object already holds, while a present key, even
    // with a null value, replaces it.
    result.flag = if (flagSet) flag else result.flag
    result.highlight = if (highlightSet) highlight else result.highlight
    result.period = if (periodSet) period else result.period
    result.periodDisplay = if (periodDisplaySet) periodDisplay else result.periodDisplay
    result.statusLine1 = if (statusLine1Set) statusLine1 else result.statusLine1
    result.statusLine2 = if (statusLine2Set) statusLine2 else result.statusLine2
    result.ticker = if (tickerSet) ticker else result.ticker
    result.time = if (timeSet) time else result.time
    return result
  }

  override fun toJson(writer: JsonWriter, value: FootballLiveStatus?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether those null entries survive depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("yn")
    nullableIntAdapter.toJson(writer, value.yardLineNumber)
    writer.name("ys")
    nullableIntAdapter.toJson(writer, value.yardLineSideTeamId)
    writer.name("yl")
    nullableStringAdapter.toJson(writer, value.yardLineFull)
    writer.name("dw")
    nullableIntAdapter.toJson(writer, value.down)
    writer.name("tg")
    nullableIntAdapter.toJson(writer, value.yardsToGo)
    writer.name("tm")
    nullableIntAdapter.toJson(writer, value.possessionTeamId)
    writer.name("fi")
    nullableFootballFieldInfoAdapter.toJson(writer, value.fieldInfo)
    writer.name("to")
    nullableHomeAwayValuesAdapter.toJson(writer, value.timeOuts)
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
