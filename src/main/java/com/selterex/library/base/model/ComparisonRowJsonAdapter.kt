/*
 * Converts ComparisonRow to and from JSON with Moshi, using the short keys l, v, ha, p, rt and r.
 * Reading walks the object once and hands each known key to the adapter for that field's type. It
 * also records in a bit mask which keys appeared. The row is then built through Kotlin's defaults
 * constructor, which is found by reflection on first use and cached. Writing always emits all six
 * keys in a fixed order.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ComparisonRowJsonAdapter(moshi: Moshi) : JsonAdapter<ComparisonRow>() {
  /**
   * The order of these names fixes the indexes that selectName returns in fromJson, so the list
   * and the when branches must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("l", "v",
      "ha", "p", "rt", "r")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")

  private val nullableHomeAwayValuesAdapter: JsonAdapter<HomeAwayValues?> =
      moshi.adapter(HomeAwayValues::class.java, emptySet(), "values")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "homeAdvantage")

  private val nullableHomeAwayPercentsAdapter: JsonAdapter<HomeAwayPercents?> =
      moshi.adapter(HomeAwayPercents::class.java, emptySet(), "percents")

  private val nullableHomeAwayIntsAdapter: JsonAdapter<HomeAwayInts?> =
      moshi.adapter(HomeAwayInts::class.java, emptySet(), "ranks")

  /**
   * Volatile so that a constructor stored by one thread is seen by the others; two threads racing
   * here only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ComparisonRow>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ComparisonRow").append(')')
    }

  override fun fromJson(reader: JsonReader): ComparisonRow {
    var label: String? = null
    var values: HomeAwayValues? = null
    var homeAdvantage: Boolean? = null
    var percents: HomeAwayPercents? = null
    var rowType: String? = null
    var ranks: HomeAwayInts? = null
    // All bits start set, which means use the default, and reading key i clears bit i. For JSON
    // holding only l and rt, the mask ends as 0xffffffee, so values, homeAdvantage, percents and
    // ranks take their null defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the field is set to null rather than
          // defaulted.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          values = nullableHomeAwayValuesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          homeAdvantage = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          percents = nullableHomeAwayPercentsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          rowType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          ranks = nullableHomeAwayIntsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The trailing Int and marker parameters select the constructor that applies the declared
    // default for every parameter whose mask bit is still set.
    val localConstructor: Constructor<ComparisonRow> = this.constructorRef ?:
        ComparisonRow::class.java.getDeclaredConstructor(String::class.java,
        HomeAwayValues::class.java, Boolean::class.javaObjectType,
        HomeAwayPercents::class.java, String::class.java, HomeAwayInts::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        label,
        values,
        homeAdvantage,
        percents,
        rowType,
        ranks,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ComparisonRow?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list.
    writer.beginObject()
    writer.name("l")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("v")
    nullableHomeAwayValuesAdapter.toJson(writer, value_.values)
    writer.name("ha")
    nullableBooleanAdapter.toJson(writer, value_.homeAdvantage)
    writer.name("p")
    nullableHomeAwayPercentsAdapter.toJson(writer, value_.percents)
    writer.name("rt")
    nullableStringAdapter.toJson(writer, value_.rowType)
    writer.name("r")
    nullableHomeAwayIntsAdapter.toJson(writer, value_.ranks)
    writer.endObject()
  }
}
