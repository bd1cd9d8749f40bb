/*
 * Converts LinescoreColumn objects to and from JSON objects with the keys "l", "v" and "rt", each
 * optional and nullable. Reading records in a bit mask which keys appeared. It then builds the
 * object through a reflected constructor that applies the declared defaults for the keys that did
 * not appear. That constructor is looked up once and cached.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinescoreColumnJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinescoreColumn>() {
  /**
   * Volatile, so a constructor cached by one thread is visible to others; two threads racing here
   * each do the lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LinescoreColumn>? = null
  private val options: JsonReader.Options = JsonReader.Options.of(
    "l",
    "v",
    "rt"
  )
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")
  private val nullableHomeAwayValuesAdapter: JsonAdapter<HomeAwayValues?> =
      moshi.adapter(HomeAwayValues::class.java, emptySet(), "values")

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("LinescoreColumn").append(')')
  }

  override fun fromJson(reader: JsonReader): LinescoreColumn {
    var label: String? = null
    var values: HomeAwayValues? = null
    var rowType: String? = null
    // All bits start set, and each key read clears its bit (bit 0 for "l", 1 for "v", 2 for "rt"),
    // even when its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          values = nullableHomeAwayValuesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          rowType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A set bit tells this constructor to use that parameter's default: with only "l" present the
    // mask ends as ...11111110, so values and rowType take their defaults.
    val localConstructor: Constructor<LinescoreColumn> = this.constructorRef ?:
        LinescoreColumn::class.java.getDeclaredConstructor(String::class.java,
        HomeAwayValues::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      label,
      values,
      rowType,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinescoreColumn?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("l")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("v")
    nullableHomeAwayValuesAdapter.toJson(writer, value_.values)
    writer.name("rt")
    nullableStringAdapter.toJson(writer, value_.rowType)
    writer.endObject()
  }
}
