/*
 * Converts an Inning to and from a JSON object keyed "i", "b", "p" and "t". fromJson reads the
 * keys in any order and rejects JSON null for the number and the side. It tracks which keys were
 * seen in a bitmask and passes that mask to the Kotlin defaults constructor, so missing keys get
 * the declared defaults. toJson writes all four keys through the same adapters.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InningJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Inning>() {

  /**
   * Index order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("i", "b", "p", "t")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "bottom")

  /**
   * The type is built as List<BaseballPlay> so that Moshi resolves an adapter for the list's
   * elements.
   */
  private val nullableListOfBaseballPlayAdapter: JsonAdapter<List<BaseballPlay>?> =
      moshi.adapter(
      Types.newParameterizedType(List::class.java, BaseballPlay::class.java), emptySet(), "plays")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "teamId")

  @Volatile
  private var constructorRef: Constructor<Inning>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Inning").append(')') }

  override fun fromJson(reader: JsonReader): Inning {
    var number: Int = 0
    var bottom: Boolean = false
    var plays: List<BaseballPlay>? = null
    var teamId: Int? = null
    // Starts with all bits set; input with only "i" and "p" leaves 0xfffffffa, so bottom defaults
    // to false and teamId defaults to null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this non-null Int raises a JsonDataException naming both the property
          // and the JSON key, rather than falling back to the default.
          number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
              "i", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          bottom = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom",
              "b", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          plays = nullableListOfBaseballPlayAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          teamId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The lookup adds an int mask and the marker type to Inning's four parameters, and it is
    // cached in constructorRef after the first parse.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Inning> = constructorRef ?:
        Inning::class.java.getDeclaredConstructor(Int::class.java, Boolean::class.java,
        List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it }
    return localConstructor.newInstance(number, bottom, plays, teamId, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Inning?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("i")
    intAdapter.toJson(writer, value.number)
    writer.name("b")
    booleanAdapter.toJson(writer, value.bottom)
    writer.name("p")
    nullableListOfBaseballPlayAdapter.toJson(writer, value.plays)
    writer.name("t")
    nullableIntAdapter.toJson(writer, value.teamId)
    writer.endObject()
  }
}
