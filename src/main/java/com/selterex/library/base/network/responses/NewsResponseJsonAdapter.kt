/*
 * Turns a JSON object with optional "team" and "league" arrays into a NewsResponse and writes one
 * back. fromJson matches each key against options, reads matched values through one shared list
 * adapter, skips unknown keys, and records in a bit mask which properties it saw. It then calls
 * the data class's default-argument constructor through reflection, and caches that constructor in
 * constructorRef after the first read. toJson writes both keys in a fixed order.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.NewsItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

public class NewsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NewsResponse>() {
  /**
   * Capacity 34 is the exact length of the result: 21 + 12 + 1 characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NewsResponse").append(')')
  }
  /**
   * selectName returns the index in this list: 0 for team, 1 for league, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("team", "league")

  private val nullableListOfNewsItemAdapter: JsonAdapter<List<NewsItem>?> =
      moshi.adapter(newParameterizedType(List::class.java, NewsItem::class.java), emptySet(), "team")

  public override fun fromJson(reader: JsonReader): NewsResponse {
    var team: List<NewsItem>? = null
    var league: List<NewsItem>? = null
    // A cleared bit marks a property read from JSON; set bits take the constructor default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated "team" key overwrites the earlier list, and its bit simply stays cleared.
          team = nullableListOfNewsItemAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          league = nullableListOfNewsItemAdapter.fromJson(reader)
          // Example: a body with only "league" ends with mask 0xfffffffd, so bit 0 stays set and
          // team takes its default null.
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The lookup targets Kotlin's synthetic default-argument constructor, whose parameters are the
    // properties, then the Int mask, then a marker. Two threads may both resolve it, and each
    // stores an equal reference.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        NewsResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The trailing null fills the marker parameter, which only makes the synthetic signature
    // distinct.
    return localConstructor.newInstance(
        team,
        league,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: NewsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("team")
    nullableListOfNewsItemAdapter.toJson(writer, value.team)
    writer.name("league")
    nullableListOfNewsItemAdapter.toJson(writer, value.league)
    writer.endObject()
  }

  /**
   * Volatile, so a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<NewsResponse>? = null
}
