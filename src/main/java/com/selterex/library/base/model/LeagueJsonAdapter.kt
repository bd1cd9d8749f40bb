/*
 * Converts League objects to and from JSON objects whose keys are short codes, such as "n" for
 * name and "pre" for pre-season start, using Moshi. Reading walks the object key by key and
 * matches each key against a fixed option list. It then hands the value to the adapter for that
 * type, which is fetched once from the Moshi instance at construction. All nine properties are
 * required and non-null, and writing emits all nine keys in the same fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.LocalDate

class LeagueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<League>() {
  /**
   * The position of each key here is the index that selectName returns, so this order must match
   * the branches in fromJson: "id" is 0 and "pste" is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "n",
    "sn",
    "s",
    "sp",
    "pre",
    "reg",
    "psts",
    "pste"
  )

  /**
   * Each adapter serves every property of its type, so the four date fields all go through the one
   * fetched under "preSeasonStart".
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
  private val sportAdapter: JsonAdapter<Sport> = moshi.adapter(Sport::class.java, emptySet(), "sport")
  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java, emptySet(), "preSeasonStart")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("League").append(')')
    }

  /**
   * Locals start null, so after the loop a null means the key never appeared; a key seen twice
   * keeps its last value.
   */
  override fun fromJson(reader: JsonReader): League {
    var id: Int? = null
    var name: String? = null
    var shortName: String? = null
    var season: String? = null
    var sport: Sport? = null
    var preSeasonStart: LocalDate? = null
    var regularSeasonStart: LocalDate? = null
    var postSeasonStart: LocalDate? = null
    var postSeasonEnd: LocalDate? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, naming both the Kotlin property and the JSON key;
        // for example, {"id": null} fails naming id and "id".
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "n", reader)
        2 -> shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName", "sn", reader)
        3 -> season = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("season", "s", reader)
        4 -> sport = sportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sport", "sp", reader)
        5 -> preSeasonStart = localDateAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("preSeasonStart", "pre", reader)
        6 -> regularSeasonStart = localDateAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("regularSeasonStart", "reg", reader)
        7 -> postSeasonStart = localDateAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("postSeasonStart", "psts", reader)
        8 -> postSeasonEnd = localDateAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("postSeasonEnd", "pste", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that is absent fails only here, after the whole object has been consumed; for
    // example, an object without "reg" fails naming regularSeasonStart.
    return League(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name ?: throw Util.missingProperty("name", "n", reader),
      shortName = shortName ?: throw Util.missingProperty("shortName", "sn", reader),
      season = season ?: throw Util.missingProperty("season", "s", reader),
      sport = sport ?: throw Util.missingProperty("sport", "sp", reader),
      preSeasonStart = preSeasonStart ?: throw Util.missingProperty("preSeasonStart", "pre", reader),
      regularSeasonStart = regularSeasonStart ?: throw Util.missingProperty("regularSeasonStart", "reg", reader),
      postSeasonStart = postSeasonStart ?: throw Util.missingProperty("postSeasonStart", "psts", reader),
      postSeasonEnd = postSeasonEnd ?: throw Util.missingProperty("postSeasonEnd", "pste", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: League?) {
    // A bare null cannot be written, so callers holding a nullable League must wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("n")
    stringAdapter.toJson(writer, value_.name)
    writer.name("sn")
    stringAdapter.toJson(writer, value_.shortName)
    writer.name("s")
    stringAdapter.toJson(writer, value_.season)
    writer.name("sp")
    sportAdapter.toJson(writer, value_.sport)
    writer.name("pre")
    localDateAdapter.toJson(writer, value_.preSeasonStart)
    writer.name("reg")
    localDateAdapter.toJson(writer, value_.regularSeasonStart)
    writer.name("psts")
    localDateAdapter.toJson(writer, value_.postSeasonStart)
    writer.name("pste")
    localDateAdapter.toJson(writer, value_.postSeasonEnd)
    writer.endObject()
  }
}
