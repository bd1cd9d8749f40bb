/*
 * Carries draft picks and round start times and derives which rounds are open.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.DraftPick
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
class DraftResponse(
  @Json(name = "p") val picks: List<DraftPick> = listOf(),
  @Json(name = "r") val rounds: List<DateTime> = listOf()
) {
  val firstRoundAvailable: Int
    get() {
      // Returns one more than the count of leading rounds dated before today: rounds dated
      // yesterday, today and tomorrow give 2, and an empty list gives 1.
      var i = 0
      while (i < rounds.size && rounds[i].toLocalDate().isBefore(LocalDate.now())) {
        i++
      }
      return i + 1
    }

  val lastRoundAvailable: Int
    get() = rounds.count { !it.isAfterNow }
}
