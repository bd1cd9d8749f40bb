/*
 * Holds one half-inning read from JSON, with derived display labels and a team lookup by id.
 */
package com.selterex.library.base.model.baseball

import com.selterex.library.base.extensions.withOrdinalSuffix
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Inning(
  @Json(name = "i") val number: Int = 0,
  @Json(name = "b") val bottom: Boolean = false,
  @Json(name = "p") val plays: List<BaseballPlay>? = null,
  @Json(name = "t") val teamId: Int? = null
) {
  val team get() = TeamRepo.instance.getTeamById(teamId)
  /**
   * For number 3 with bottom true this gives "Bottom of the " followed by withOrdinalSuffix(3),
   * while displayShort gives "Bot 3".
   */
  val displayLong get() = "${if (bottom) "Bottom of the" else "Top of the"} ${withOrdinalSuffix(number)}"
  val displayShort get() = "${if (bottom) "Bot" else "Top"} $number"
}
