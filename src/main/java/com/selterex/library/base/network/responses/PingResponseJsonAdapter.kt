/*
 * Reads and writes PingResponse as a JSON object keyed "dt" and "ns". fromJson rejects an explicit
 * JSON null for either key because both properties are non-null. An absent key instead leaves its
 * mask bit set, so the constructor default applies. Unknown keys are skipped, and the reflective
 * default-argument constructor is looked up once and cached in constructorRef.
 */
package com.selterex.library.base.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

public class PingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PingResponse>() {
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PingResponse").append(')')
  }
  /**
   * selectName gives 0 for "dt", 1 for "ns", and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dt", "ns")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serverTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "newSeasonAvailable")

  public override fun fromJson(reader: JsonReader): PingResponse {
    var serverTime: String? = null
    // The false is only a placeholder: when "ns" is absent, bit 1 stays set and the constructor
    // substitutes its own default.
    var newSeasonAvailable: Boolean = false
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
          // A literal null for "dt" throws a JsonDataException naming both serverTime and dt
          // rather than falling back to the default.
          serverTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverTime",
              "dt", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          newSeasonAvailable = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("newSeasonAvailable", "ns", reader)
          // Example: {"ns":true} leaves mask 0xfffffffd, so serverTime takes its default while
          // newSeasonAvailable is true.
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        PingResponse::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // serverTime may still be null here. This is accepted because its set bit makes the
    // constructor replace it with the default.
    return localConstructor.newInstance(
        serverTime,
        newSeasonAvailable,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PingResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dt")
    stringAdapter.toJson(writer, value.serverTime)
    writer.name("ns")
    booleanAdapter.toJson(writer, value.newSeasonAvailable)
    writer.endObject()
  }

  /**
   * Volatile, so a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<PingResponse>? = null
}
