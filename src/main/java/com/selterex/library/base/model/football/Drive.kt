/*
 * One football drive decoded from short JSON keys; every field has a default, so partial payloads
 * still build.
 */
package com.selterex.library.base.model.football

import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Drive(
  @Json(name = "y")
  val yardsGained: Int? = null,
  @Json(name = "n")
  val numPlays: Int = 0,
  @Json(name = "t")
  val time: String? = null,
  @Json(name = "tm")
  val possessionTeamId: Int? = null,
  @Json(name = "r")
  val result: String? = null,
  @Json(name = "p")
  val plays: List<FootballPlay>? = null,
  @Json(name = "fi")
  val fieldInfo: FootballFieldInfo? = null
) {
  /**
   * Resolved through the team repository on each read; it is not stored, compared or written by
   * the adapter.
   */
  val team: Team?
    get() = TeamRepo.instance.getTeamById(possessionTeamId)
}
