/*
 * Field-position data for a possession, decoded from short JSON keys; the boolean properties each
 * test the single flag string against one constant.
 */
package com.selterex.library.base.model.football

import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootballFieldInfo(
  @Json(name = "ygs")
  val yardsFromGoalStart: Int? = null,
  @Json(name = "yge")
  val yardsFromGoalEnd: Int? = null,
  @Json(name = "tg")
  val yardsToGo: Int? = null,
  @Json(name = "tm")
  val possessionTeamId: Int? = null,
  @Json(name = "f")
  val flag: String? = null
) {
  /**
   * The values are distinct, so at most one of hideField, isAndGoal and isTouchdown is true; a
   * null or other flag makes all three false.
   */
  companion object {
    const val FLAG_HIDE = "h"
    const val FLAG_AND_GOAL = "ag"
    const val FLAG_TD = "td"
  }

  val hideField: Boolean
    get() = flag == FLAG_HIDE
  val possessionTeam: Team?
    get() = TeamRepo.instance.getTeamById(possessionTeamId)
  val isAndGoal: Boolean
    get() = flag == FLAG_AND_GOAL
  val isTouchdown: Boolean
    get() = flag == FLAG_TD
}
