/*
 * Reads and writes ListPreview as a JSON object with the keys "w", "ap" and "hp" through Moshi.
 * fromJson gathers the three values and a mask of which keys appeared, then builds the object
 * through the reflective defaults constructor, so absent keys keep ListPreview's null defaults.
 * toJson writes all three keys in order. One Pitcher adapter serves both probable pitchers.
 */
package com.selterex.library.base.model

import com.selterex.library.base.model.baseball.Pitcher
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor

class ListPreviewJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ListPreview>() {
  /**
   * The index order here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("w", "ap",
      "hp")

  private val nullableWeatherAdapter: JsonAdapter<Weather?> =
      moshi.adapter(Weather::class.java, emptySet(), "weather")

  private val nullablePitcherAdapter: JsonAdapter<Pitcher?> =
      moshi.adapter(Pitcher::class.java, emptySet(), "awayProbable")

  @Volatile
  private var constructorRef: Constructor<ListPreview>? = null

  /**
   * The capacity of 33 is 21 prefix characters, 11 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ListPreview").append(')')
    }

  override fun fromJson(reader: JsonReader): ListPreview {
    var weather: Weather? = null
    var awayProbable: Pitcher? = null
    var homeProbable: Pitcher? = null
    // Bits 1, 2 and 4 stand for weather, away and home, and a set bit means the default is used.
    // An object holding only "hp" leaves the mask at 0xFFFFFFFB.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // @Json(name = "w")
          weather = nullableWeatherAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // @Json(name = "ap")
          awayProbable = nullablePitcherAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // @Json(name = "hp")
          homeProbable = nullablePitcherAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameters are the three fields, the int mask and the marker type; after the first call
    // the cached reference is reused.
    val localConstructor: Constructor<ListPreview> = this.constructorRef
        ?: ListPreview::class.java.getDeclaredConstructor(Weather::class.java,
            Pitcher::class.java, Pitcher::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(weather, awayProbable, homeProbable,
        mask0, null)
  }

  /**
   * When the writer does not serialize nulls, a null field's key is dropped.
   */
  override fun toJson(writer: JsonWriter, value: ListPreview?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("w")
    nullableWeatherAdapter.toJson(writer, value.weather)
    writer.name("ap")
    nullablePitcherAdapter.toJson(writer, value.awayProbable)
    writer.name("hp")
    nullablePitcherAdapter.toJson(writer, value.homeProbable)
    writer.endObject()
  }
}
