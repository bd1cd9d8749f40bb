/*
 * Reads and writes a Batter as a JSON object with short keys, each of which maps to one
 * constructor parameter. fromJson walks the object once. It keeps each recognised value in a local
 * and clears that parameter's bit in a mask. It then builds the Batter through the Kotlin defaults
 * constructor, so keys absent from the input take the class's default values. toJson writes every
 * property under the same keys, using the two value adapters taken from the Moshi instance at
 * construction.
 */
package com.selterex.library.base.model.baseball

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BatterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Batter>() {

  /**
   * Key order fixes the index that selectName returns, so it must match the when branches in
   * fromJson; reordering would route values into the wrong parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("n", "j", "p", "l", "t", "av", "ab", "hi", "hr")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(), "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "teamId")

  /**
   * Caches the reflective constructor lookup; volatile so other threads see it once stored, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Batter>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Batter").append(')') }

  override fun fromJson(reader: JsonReader): Batter {
    var name: String? = null
    var number: String? = null
    var position: String? = null
    var leaguePlayerId: String? = null
    var teamId: Int? = null
    var battingAvg: String? = null
    var atBats: String? = null
    var hits: String? = null
    var homeRuns: String? = null
    // All bits set means every parameter uses its default, and each branch clears its own bit;
    // reading only "n" and "t" leaves 0xffffffee, so name and teamId come from JSON and the other
    // seven default. An explicit JSON null still clears the bit, passing null rather than the
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their values, so unknown fields do not
          // fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          number = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          position = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          leaguePlayerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          teamId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          battingAvg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          atBats = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          hits = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          homeRuns = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Batter> = constructorRef ?:
        Batter::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The mask and a null marker are the two trailing arguments the defaults constructor expects
    // after the nine values.
    return localConstructor.newInstance(name, number, position, leaguePlayerId, teamId,
        battingAvg, atBats, hits, homeRuns, mask0, null)
  }

  /**
   * A null Batter throws instead of writing JSON null; whether null properties appear in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Batter?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("n")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("j")
    nullableStringAdapter.toJson(writer, value.number)
    writer.name("p")
    nullableStringAdapter.toJson(writer, value.position)
    writer.name("l")
    nullableStringAdapter.toJson(writer, value.leaguePlayerId)
    writer.name("t")
    nullableIntAdapter.toJson(writer, value.teamId)
    writer.name("av")
    nullableStringAdapter.toJson(writer, value.battingAvg)
    writer.name("ab")
    nullableStringAdapter.toJson(writer, value.atBats)
    writer.name("hi")
    nullableStringAdapter.toJson(writer, value.hits)
    writer.name("hr")
    nullableStringAdapter.toJson(writer, value.homeRuns)
    writer.endObject()
  }
}
