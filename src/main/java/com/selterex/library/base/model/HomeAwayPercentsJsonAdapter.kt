/*
 * Converts HomeAwayPercents to and from a JSON object with float fields "away" and "home" through
 * Moshi. Reading walks each name in the object and matches it against the options table. It stores
 * each matched float, skips unknown names, and requires both fields once the object closes.
 * Writing emits both fields in a fixed order through one shared float adapter.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeAwayPercentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeAwayPercents>() {
  /**
   * Index order is significant: selectName yields 0 for "away" and 1 for "home", which is what the
   * when branches in fromJson test.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("away", "home")
  /**
   * A single primitive-float adapter serves both properties because both have the same type.
   */
  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "away")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("HomeAwayPercents").append(')')
  }

  override fun fromJson(reader: JsonReader): HomeAwayPercents {
    var away: Float? = null
    var home: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value fails here, not at the missing-property
        // check. If a key repeats, the last value wins.
        0 -> away = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("away", "away",
            reader)
        1 -> home = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home", "home",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so construction throws naming it; for
    // example, {"home": 0.4} fails on "away".
    return HomeAwayPercents(
        away = away ?: throw Util.missingProperty("away", "away", reader),
        home = home ?: throw Util.missingProperty("home", "home", reader)
    )
  }

  override fun toJson(writer: JsonWriter, percents: HomeAwayPercents?) {
    if (percents == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("away")
    floatAdapter.toJson(writer, percents.away)
    writer.name("home")
    floatAdapter.toJson(writer, percents.home)
    writer.endObject()
  }
}
