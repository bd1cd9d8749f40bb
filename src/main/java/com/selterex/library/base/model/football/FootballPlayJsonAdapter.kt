/*
 * Converts FootballPlay to and from a JSON object keyed by short names. Reading walks the object
 * once, keeping each recognized value in a local and clearing that field's bit in a mask. It then
 * passes the values and the mask to a cached reflective constructor, which fills absent fields
 * with their defaults. Writing emits all ten keys in a fixed order through three shared nullable
 * adapters.
 */
package com.selterex.library.base.model.football

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FootballPlayJsonAdapter(moshi: Moshi) : JsonAdapter<FootballPlay>() {

  /**
   * Resolved by reflection on first use and reused after that. Concurrent first reads may each
   * resolve it, and whichever write lands last is kept, which does no harm because both hold the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<FootballPlay>? = null

  /**
   * selectName returns a name's position in this list, so this order must match the branch numbers
   * in fromJson; reordering one without the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("t", "q", "y", "dw", "tg", "d", "sp", "st", "s", "tm")
  /**
   * One adapter per value type is shared by every field of that type, so this one serves all five
   * string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "time")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "quarter")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "scoringPlay")

  /**
   * The capacity 34 is exactly the length of the text built here.
   */
  override fun toString(): String = StringBuilder(34)
      .append("GeneratedJsonAdapter(").append("FootballPlay").append(')').toString()

  override fun fromJson(reader: JsonReader): FootballPlay = reader.run {
    beginObject()
    // Each bit that is cleared marks a field that was present in the JSON
    var mask0 = -1
    var time: String? = null
    var quarter: Int? = null
    var yardLine: String? = null
    var down: Int? = null
    var yardsToGo: Int? = null
    var description: String? = null
    var scoringPlay: Boolean? = null
    var scoreType: String? = null
    var score: String? = null
    var teamId: Int? = null
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit and stores null, which matches the field's
          // default.
          time = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          quarter = nullableIntAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          yardLine = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          down = nullableIntAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          yardsToGo = nullableIntAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          description = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          scoringPlay = nullableBooleanAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          scoreType = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          score = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          teamId = nullableIntAdapter.fromJson(this)
          // Example: if only "q" and "tm" were present, bits 1 and 9 are cleared from -1, which
          // leaves mask0 at -1 - 2 - 512 = -515.
          mask0 = mask0 and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // Consuming the value as well keeps the reader positioned at the next name.
          skipValue()
        }
      }
    }
    endObject()
    // Use the synthetic defaults constructor so absent fields get their default values
    val localConstructor: Constructor<FootballPlay> = constructorRef
        ?: FootballPlay::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
            Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The arguments follow the declared parameter order, then the mask, then null for the marker
    // parameter. Any mismatch with the types passed to getDeclaredConstructor makes newInstance
    // throw.
    localConstructor.newInstance(
        time,
        quarter,
        yardLine,
        down,
        yardsToGo,
        description,
        scoringPlay,
        scoreType,
        score,
        teamId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: FootballPlay?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      // Keys are written in the same order as the options list. Whether null fields appear in the
      // output depends on the writer's serializeNulls setting.
      beginObject()
      name("t")
      nullableStringAdapter.toJson(this@run, value.time)
      name("q")
      nullableIntAdapter.toJson(this@run, value.quarter)
      name("y")
      nullableStringAdapter.toJson(this@run, value.yardLine)
      name("dw")
      nullableIntAdapter.toJson(this@run, value.down)
      name("tg")
      nullableIntAdapter.toJson(this@run, value.yardsToGo)
      name("d")
      nullableStringAdapter.toJson(this@run, value.description)
      name("sp")
      nullableBooleanAdapter.toJson(this@run, value.scoringPlay)
      name("st")
      nullableStringAdapter.toJson(this@run, value.scoreType)
      name("s")
      nullableStringAdapter.toJson(this@run, value.score)
      name("tm")
      nullableIntAdapter.toJson(this@run, value.teamId)
      endObject()
    }
  }
}
