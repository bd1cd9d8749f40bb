/*
 * Reads and writes HomeAwayValues as a JSON object with string fields "away" and "home". fromJson
 * collects the two fields in any order, ignores extra keys, and enforces that both are present and
 * non-null before building the value. toJson always writes "away" before "home" and refuses a null
 * top-level value.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeAwayValuesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeAwayValues>() {
  /**
   * The position of each name gives the index returned by selectName: 0 is "away" and 1 is "home".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("away", "home")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "away")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HomeAwayValues").append(')')
  }

  override fun fromJson(reader: JsonReader): HomeAwayValues {
    var away: String? = null
    var home: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected immediately, because neither property is nullable.
        0 -> away = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("away", "away",
            reader)
        1 -> home = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home", "home",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, including any nested object or array, are
          // consumed so the loop stays aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"away":"x"} reaches this point with home still null, and a missing-property
    // error naming "home" is thrown.
    return HomeAwayValues(
        away = away ?: throw Util.missingProperty("away", "away", reader),
        home = home ?: throw Util.missingProperty("home", "home", reader)
    )
  }

  override fun toJson(writer: JsonWriter, values: HomeAwayValues?) {
    // A null value is rejected rather than written as JSON null.
    if (values == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("away")
    stringAdapter.toJson(writer, values.away)
    writer.name("home")
    stringAdapter.toJson(writer, values.home)
    writer.endObject()
  }
}
