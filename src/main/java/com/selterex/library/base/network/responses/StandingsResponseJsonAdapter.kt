/*
 * Maps a JSON object keyed "dt", "st" and "pl" to StandingsResponse and back, where "pl" is an
 * object whose values are arrays of Rank. All three properties are nullable, so JSON null is
 * accepted for each and no key is required. Unknown keys are skipped. standings and polls mark
 * their presence in a bit mask, while serverTime has no default and is passed as read, or as null
 * if absent. The reflective default-argument constructor is resolved on first use and cached in
 * constructorRef.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.Rank
import com.selterex.library.base.model.Standings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

public class StandingsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StandingsResponse>() {
  /**
   * 39 is 21 + 17 + 1, the exact length of the built string.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StandingsResponse").append(')')
  }
  /**
   * selectName index: 0 for dt, 1 for st, 2 for pl, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dt", "st", "pl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serverTime")

  private val nullableListOfStandingsAdapter: JsonAdapter<List<Standings>?> =
      moshi.adapter(newParameterizedType(List::class.java, Standings::class.java), emptySet(),
      "standings")

  /**
   * Nested parameterized types make Moshi pick a map adapter whose values go through a List<Rank>
   * adapter.
   */
  private val nullableMapOfStringListOfRankAdapter: JsonAdapter<Map<String, List<Rank>>?> =
      moshi.adapter(newParameterizedType(Map::class.java, String::class.java,
      newParameterizedType(List::class.java, Rank::class.java)), emptySet(), "polls")

  public override fun fromJson(reader: JsonReader): StandingsResponse {
    var serverTime: String? = null
    var standings: List<Standings>? = null
    var polls: Map<String, List<Rank>>? = null
    // A cleared bit marks a property read from JSON; set bits take the constructor default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // No mask bit is cleared here: serverTime has no default, so the synthetic constructor
        // ignores bit 0 and takes this value, or null when dt is absent.
        0 -> serverTime = nullableStringAdapter.fromJson(reader)
        1 -> {
          standings = nullableListOfStandingsAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          polls = nullableMapOfStringListOfRankAdapter.fromJson(reader)
          // Example: a body with only "st" ends with mask 0xfffffffd. Bit 2 stays set, so polls
          // gets its default null, and bit 0 has no effect.
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Parameter order must match the data class: String, List, Map, then the Int mask and the
    // marker. Reordering or adding properties changes the signature this lookup needs.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        StandingsResponse::class.java.getDeclaredConstructor(String::class.java, List::class.java,
        Map::class.java, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        serverTime,
        standings,
        polls,
        mask,
        null
    )
  }

  /**
   * Writes keys in dt, st, pl order whatever the input order was. A null property goes through its
   * nullable adapter rather than being rejected.
   */
  public override fun toJson(writer: JsonWriter, value: StandingsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dt")
    nullableStringAdapter.toJson(writer, value.serverTime)
    writer.name("st")
    nullableListOfStandingsAdapter.toJson(writer, value.standings)
    writer.name("pl")
    nullableMapOfStringListOfRankAdapter.toJson(writer, value.polls)
    writer.endObject()
  }

  /**
   * Volatile, so a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<StandingsResponse>? = null
}
