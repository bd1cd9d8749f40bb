/*
 * Converts Conference to and from JSON with Moshi under the keys id, lid, n, sn and cd. id,
 * leagueId and name are required, while shortName and collegeDivision fall back to their declared
 * defaults when absent. Reading collects values in local nullable variables. It then checks the
 * required ones and builds the object through the cached defaults constructor.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConferenceJsonAdapter(moshi: Moshi) : JsonAdapter<Conference>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lid", "n", "sn", "cd")

  /**
   * Shared by id and leagueId; stringAdapter below likewise serves both name and shortName.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "collegeDivision")

  @Volatile
  private var constructorRef: Constructor<Conference>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Conference").append(')')
    }

  override fun fromJson(reader: JsonReader): Conference {
    var id: Int? = null
    var leagueId: Int? = null
    var name: String? = null
    var shortName: String? = null
    var collegeDivision: String? = null
    // Only bits 3 and 4, for shortName and collegeDivision, are ever cleared; the required
    // parameters have no defaults, so their bits are ignored. For {"id":1,"lid":2,"n":"West"} the
    // mask stays -1, giving shortName "" and collegeDivision null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for a required key fails at once with unexpectedNull, while an absent
          // key fails after the loop with missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          leagueId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leagueId", "lid",
              reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "n", reader)
        }
        3 -> {
          // Unlike collegeDivision, shortName rejects an explicit null because its type is a
          // non-null String.
          shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName", "sn",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          collegeDivision = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Conference> = this.constructorRef ?:
        Conference::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        leagueId ?: throw Util.missingProperty("leagueId", "lid", reader),
        name ?: throw Util.missingProperty("name", "n", reader),
        shortName,
        collegeDivision,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Conference?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("lid")
    intAdapter.toJson(writer, value_.leagueId)
    writer.name("n")
    stringAdapter.toJson(writer, value_.name)
    writer.name("sn")
    stringAdapter.toJson(writer, value_.shortName)
    writer.name("cd")
    nullableStringAdapter.toJson(writer, value_.collegeDivision)
    writer.endObject()
  }
}
