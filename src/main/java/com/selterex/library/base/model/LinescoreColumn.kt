package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinescoreColumn(
  // The column label
  @Json(name = "l") val label: String? = null,
  // The values for each team in the column
  @Json(name = "v") val values: HomeAwayValues? = null,
  // This is really more of an enum than a String.
  // "s" marks bold entries and "l" marks label entries.
  @Json(name = "rt") val rowType: String? = null,
) {
  fun isLabel() = (rowType == ROW_TYPE_LABEL)
  fun isBold() = (rowType == ROW_TYPE_BOLD)

  companion object {
    private const val ROW_TYPE_LABEL = "l"
    private const val ROW_TYPE_BOLD = "s"
  }
}
