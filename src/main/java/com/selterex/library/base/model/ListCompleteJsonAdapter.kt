/*
 * Converts a ListComplete to and from a JSON object with the short keys "wp", "lp", "sp" and "in",
 * using Moshi. Reading fills local variables and a bit mask that records which keys appeared, then
 * calls ListComplete's defaults-aware constructor through reflection, so keys left out get the
 * class's own default values. Writing emits all four keys in a fixed order. One Pitcher adapter
 * serves all three pitcher fields, and the constructor is looked up once and cached.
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

class ListCompleteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ListComplete>() {
  /**
   * Each name's position here is the index that selectName returns, so the when branches in
   * fromJson must follow this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wp", "lp",
      "sp", "in")

  private val nullablePitcherAdapter: JsonAdapter<Pitcher?> =
      moshi.adapter(Pitcher::class.java, emptySet(), "winningPitcher")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "innings")

  @Volatile
  private var constructorRef: Constructor<ListComplete>? = null

  /**
   * The capacity of 34 fits exactly: 21 characters of prefix, 12 for the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ListComplete").append(')')
    }

  override fun fromJson(reader: JsonReader): ListComplete {
    var winningPitcher: Pitcher? = null
    var losingPitcher: Pitcher? = null
    var savingPitcher: Pitcher? = null
    var innings: Int = 0
    // Every bit starts set, which means "use the default", and each key read clears its own bit.
    // If only "wp" and "in" are present, the mask ends as 0xFFFFFFF6, so losingPitcher and
    // savingPitcher take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // @Json(name = "wp")
          winningPitcher = nullablePitcherAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so null is passed instead of the default.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // @Json(name = "lp")
          losingPitcher = nullablePitcherAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // @Json(name = "sp")
          savingPitcher = nullablePitcherAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        // A JSON null for "in" throws rather than being stored. An absent key leaves 0 here, which
        // the constructor replaces with the default because bit 0x8 stays set.
        3 -> {
          // @Json(name = "in")
          innings = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("innings", "in", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor takes the trailing int mask and marker parameters; @Volatile publishes the
    // cached reference to other threads.
    val localConstructor: Constructor<ListComplete> = this.constructorRef
        ?: ListComplete::class.java.getDeclaredConstructor(Pitcher::class.java,
            Pitcher::class.java, Pitcher::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker parameter.
    return localConstructor.newInstance(winningPitcher, losingPitcher,
        savingPitcher, innings, mask0, null)
  }

  /**
   * Unless the writer serializes nulls, a null pitcher's key is left out of the output.
   */
  override fun toJson(writer: JsonWriter, value: ListComplete?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wp")
    nullablePitcherAdapter.toJson(writer, value.winningPitcher)
    writer.name("lp")
    nullablePitcherAdapter.toJson(writer, value.losingPitcher)
    writer.name("sp")
    nullablePitcherAdapter.toJson(writer, value.savingPitcher)
    writer.name("in")
    intAdapter.toJson(writer, value.innings)
    writer.endObject()
  }
}
