/*
 * Describes a league read from JSON whose keys are abbreviated, and provides static helpers keyed
 * by integer league id. The companion groups ids into sport families with small arrays. The period
 * helpers combine regularPeriods, periodName and the sport checks to turn a period number into
 * either a full label or a short ordinal. In every sport except baseball, period numbers above the
 * regular count are treated as overtime.
 */
package com.selterex.library.base.model

import com.selterex.library.base.extensions.StringFormats
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
data class League(
        @Json(name = "id") val id: Int,
        @Json(name = "n") val name: String,
        @Json(name = "sn") val shortName: String,
        @Json(name = "s") val season: String,
        @Json(name = "sp") val sport: Sport,
        @Json(name = "pre") val preSeasonStart: LocalDate,
        @Json(name = "reg") val regularSeasonStart: LocalDate,
        @Json(name = "psts") val postSeasonStart: LocalDate,
        @Json(name = "pste") val postSeasonEnd: LocalDate
) {
  companion object {
    const val NBA = 1
    const val CFB = 8
    const val CBB = 9
    const val WCBB = 10
    const val NFL = 3
    const val NHL = 5
    const val MLB = 6
    const val WNBA = 11

    private val footballLeagues = arrayOf(NFL, CFB)
    private val basketballLeagues = arrayOf(NBA, CBB, WCBB, WNBA)
    private val collegeLeagues = arrayOf(CFB, CBB, WCBB)

    /**
     * WCBB refreshes every 30000 ms; every other id, including unknown ones, refreshes every 15000
     * ms.
     */
    fun gameUpdateInterval(leagueId: Int): Long = if (isWCBB(leagueId)) 30 * 1000L else 15 * 1000L

    fun isBaseball(leagueId: Int?) = leagueId == MLB

    /**
     * A null id is never in the arrays, so this returns false.
     */
    fun isBasketball(leagueId: Int?) = leagueId in basketballLeagues

    fun isCBB(leagueId: Int?) = leagueId == CBB

    fun isCFB(leagueId: Int?) = leagueId == CFB

    fun isCollege(leagueId: Int?) = leagueId in collegeLeagues

    fun isFootball(leagueId: Int?) = leagueId in footballLeagues


    fun isHockey(leagueId: Int?) = leagueId == NHL

    fun isMLB(leagueId: Int?) = leagueId == MLB

    fun isNBA(leagueId: Int?) = leagueId == NBA

    fun isNFL(leagueId: Int?) = leagueId == NFL

    fun isNHL(leagueId: Int?) = leagueId == NHL

    fun isWCBB(leagueId: Int?) = leagueId == WCBB

    fun isWNBA(leagueId: Int?) = leagueId == WNBA

    /**
     * Returns "" when either argument is null. For NBA, period 5 equals 4+1 and gives "Overtime";
     * period 6 gives the ordinal of 2 followed by " Overtime".
     */
    fun periodFull(period: Int?, leagueId: Int?): String {
      if (period == null || leagueId == null) {
        return ""
      }
      val regularPeriods = regularPeriods(leagueId)
      return when {
        // Baseball extra innings fall through to the plain label, so period 10 becomes the ordinal
        // of 10 plus " Inning".
        period > regularPeriods && !isBaseball(leagueId) -> when {
          // Hockey has no numbered overtimes: period 4 is "Overtime" and every later period is
          // "Shoot Out".
          isHockey(leagueId) ->
            if (period == 4) {
              "Overtime"
            } else {
              "Shoot Out"
            }
          period == regularPeriods + 1 -> "Overtime"
          else -> "${StringFormats.withOrdinalSuffix(period - regularPeriods)} Overtime"
        }
        else -> "${StringFormats.withOrdinalSuffix(period)} ${periodName(leagueId)}"
      }
    }

    /**
     * Only CBB uses "Half"; WCBB, NBA, football and unknown ids get "Quarter".
     */
    fun periodName(leagueId: Int) = when {
      isHockey(leagueId) -> "Period"
      isBaseball(leagueId) -> "Inning"
      isCBB(leagueId) -> "Half"
      else -> "Quarter"
    }

    fun periodOrdinal(period: Int?, leagueId: Int?): String {
      if (period == null || leagueId == null) {
        return ""
      }
      val regularPeriods = regularPeriods(leagueId)
      return when {
        // For NFL, period 5 gives "OT" and period 6 gives "OT2"; in hockey, period 5 or later
        // gives "SO".
        period > regularPeriods && !isBaseball(leagueId) -> when (period) {
          regularPeriods + 1 -> "OT"
          else -> if (isHockey(leagueId)) "SO" else "OT${period - regularPeriods}"
        }
        else -> StringFormats.withOrdinalSuffix(period)
      }
    }

    /**
     * Unknown ids default to 4, the same as football and the other basketball leagues.
     */
    fun regularPeriods(leagueId: Int) = when {
      isHockey(leagueId) -> 3
      isBaseball(leagueId) -> 9
      isCBB(leagueId) -> 2
      else -> 4
    }
  }
}
