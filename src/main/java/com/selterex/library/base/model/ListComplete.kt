/*
 * Holds the optional winning, losing and saving pitchers read from "wp", "lp" and "sp", with
 * innings defaulting to 9 when "in" is absent.
 */
package com.selterex.library.base.model

import com.selterex.library.base.model.baseball.Pitcher
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListComplete(
  @Json(name = "wp") val winningPitcher: Pitcher? = null,
  @Json(name = "lp") val losingPitcher: Pitcher? = null,
  @Json(name = "sp") val savingPitcher: Pitcher? = null,
  @Json(name = "in") val innings: Int = 9
)
