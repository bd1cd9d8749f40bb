/*
 * Reads and writes LiveStatus, a mutable class with a no-argument constructor, as a JSON object
 * with eight short keys. Instead of a bit mask, fromJson keeps one boolean per property that tells
 * whether its key appeared. It then creates a LiveStatus and assigns only those properties, so
 * absent keys keep the values set by the class's initializers. toJson writes all eight keys in the
 * order of the options. The string properties share one adapter, while the boolean and integer use
 * boxed-type adapters so that null is kept.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class LiveStatusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveStatus>() {
  /**
   * The keys follow the alphabetical order of the property names, not their declaration order.
   * selectName's index into this list picks the when branch, so the two must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("f", "h",
      "p", "pd", "s1", "s2", "tk", "t")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "flag")

  /**
   * javaObjectType gives the boxed java.lang.Boolean type, whose adapter can yield null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "highlight")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "period")

  /**
   * The capacity of 32 is 21 prefix characters, 10 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("LiveStatus").append(')')
    }

  override fun fromJson(reader: JsonReader): LiveStatus {
    var flag: String? = null
    var highlight: Boolean? = null
    var period: Int? = null
    var periodDisplay: String? = null
    var statusLine1: String? = null
    var statusLine2: String? = null
    var ticker: String? = null
    var time: String? = null
    // A _set flag tells an absent key from an explicit JSON null: with {"f": null}, flag_set
    // becomes true and null is assigned.
    var flag_set: Boolean = false
    var highlight_set: Boolean = false
    var period_set: Boolean = false
    var periodDisplay_set: Boolean = false
    var statusLine1_set: Boolean = false
    var statusLine2_set: Boolean = false
    var ticker_set: Boolean = false
    var time_set: Boolean = false
    reader.beginObject()
    // A repeated key overwrites the earlier value, and its flag simply stays true.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // @Json(name = "f")
          flag = nullableStringAdapter.fromJson(reader)
          flag_set = true
        }
        1 -> {
          // @Json(name = "h")
          highlight = nullableBooleanAdapter.fromJson(reader)
          highlight_set = true
        }
        2 -> {
          // @Json(name = "p")
          period = nullableIntAdapter.fromJson(reader)
          period_set = true
        }
        3 -> {
          // @Json(name = "pd")
          periodDisplay = nullableStringAdapter.fromJson(reader)
          periodDisplay_set = true
        }
        4 -> {
          // @Json(name = "s1")
          statusLine1 = nullableStringAdapter.fromJson(reader)
          statusLine1_set = true
        }
        5 -> {
          // @Json(name = "s2")
          statusLine2 = nullableStringAdapter.fromJson(reader)
          statusLine2_set = true
        }
        6 -> {
          // @Json(name = "tk")
          ticker = nullableStringAdapter.fromJson(reader)
          ticker_set = true
        }
        7 -> {
          // @Json(name = "t")
          time = nullableStringAdapter.fromJson(reader)
          time_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This always constructs a plain LiveStatus, even though the class is open.
    val result = LiveStatus()
    // An unset property is assigned its own current value, which leaves the initializer's value in
    // place.
    result.flag = if (flag_set) flag else result.flag
    result.highlight = if (highlight_set) highlight else result.highlight
    result.period = if (period_set) period else result.period
    result.periodDisplay = if (periodDisplay_set) periodDisplay else result.periodDisplay
    result.statusLine1 = if (statusLine1_set) statusLine1 else result.statusLine1
    result.statusLine2 = if (statusLine2_set) statusLine2 else result.statusLine2
    result.ticker = if (ticker_set) ticker else result.ticker
    result.time = if (time_set) time else result.time
    return result
  }

  /**
   * A null property loses its key unless the writer serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value: LiveStatus?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
