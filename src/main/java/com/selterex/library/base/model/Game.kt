/*
 * Game is the record for one game as read from JSON through a generated Moshi adapter, plus
 * derived values that screens use for status text, odds text, team lookups and alarm state.
 * Boolean status flags compare the `status` enum and `gameType`, while finer final-state text
 * comes from the raw `statusKey` string. Team-related values query the `TeamRepo.instance`
 * singleton on every access instead of storing teams. Which live-status payload counts depends on
 * the league: `liveBase` picks it, and `isLive` follows from it.
 */
package com.selterex.library.base.model

import android.content.Context
import com.selterex.library.base.R
import com.selterex.library.base.extensions.isTimeTbd
import com.selterex.library.base.model.baseball.BaseballLiveStatus
import com.selterex.library.base.model.football.FootballLiveStatus
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * Moshi's generated adapter uses these defaults for absent keys, so `start` falls back to the
 * clock time when the object is built. `boxscore`, `preview` and `plays` are `var` so their detail
 * can be attached after the game itself is parsed.
 */
@JsonClass(generateAdapter = true)
data class Game(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "dt") val dt: String? = null,
    @Json(name = "lid") val leagueId: Int = 0,
    @Json(name = "hid") val homeId: Int = 0,
    @Json(name = "aid") val awayId: Int = 0,
    @Json(name = "gst") val start: DateTime = DateTime.now(),
    @Json(name = "st") val status: GameStatus = GameStatus.scheduled,
    @Json(name = "stk") val statusKey: String? = null,
    @Json(name = "cga") val closeGameNotified: Boolean = false,
    @Json(name = "hs") val homeScore: Int = 0,
    @Json(name = "as") val awayScore: Int = 0,
    @Json(name = "gt") val gameType: GameType = GameType.regular,
    @Json(name = "gs") val gameSeries: String? = null,
    @Json(name = "sd") val stadium: String? = null,
    @Json(name = "bw") val bowl: String? = null,
    @Json(name = "tv") val tv: String? = null,
    @Json(name = "rd") val radio: String? = null,
    //records
    @Json(name = "rh") val homeRecord: String? = null,
    @Json(name = "ra") val awayRecord: String? = null,

    //current period number
    @Json(name = "cp") val currentPeriod: Int? = null,

    //week when listed
    @Json(name = "wk") val week: String? = null,

    @Json(name = "o") val odds: Odds? = null,

    @Json(name = "ad") val availableData: List<String>? = null,

    @Json(name = "lp") val listPreview: ListPreview? = null,

    @Json(name = "lv") val live: LiveStatus? = null,
    @Json(name = "lc") val listComplete: ListComplete? = null,
    @Json(name = "fblv") val footballLive: FootballLiveStatus? = null,
    @Json(name = "bblv") val baseballLive: BaseballLiveStatus? = null,

    @Json(name = "bx") var boxscore: Boxscore? = null,

    @Json(name = "pre") var preview: Preview? = null,

    @Json(name = "pl") var plays: GamePlays? = null,

    @Json(name = "tu") val ticketUrl: String? = null,

    @Json(name = "ud") val updated: String? = null,
    @Json(name = "gn") val gameNumber: Int? = null
) : Alarmable, GameItem {
    override val alarmId: String
        get() = Alarmable.compoundIdFor(this)

    val isLive: Boolean
        get() = liveBase != null

    // Baseball finals append the inning only when it differs from 9. For example, `currentPeriod`
    // 11 gives the complete label followed by "/11". A null period is treated as 9, so nothing is
    // appended.
    fun statusDisplay(ctx: Context, hideScores: Boolean): String {
        var statusDisplay = ctx.getString(statusStringResource(hideScores))
        if (League.isBaseball(leagueId) && isComplete && !hideScores) {
            val inningToShow = currentPeriod ?: 9 //just in case we don't get an inning number to display
            if (inningToShow != 9) {
                statusDisplay += "/" + currentPeriod
            }
        }
        return statusDisplay
    }

    // The `statusKey` values only override the enum label while scores are visible. With
    // `hideScores`, a final in overtime or a shootout shows the plain `status.label`, so the
    // result type is not revealed.
    private fun statusStringResource(hideScores: Boolean): Int {
        if (!hideScores) {
            if (statusKey == "final") {
                return R.string.game_status_complete
            } else if (statusKey == "final_ot") {
                return R.string.game_status_final_ot
            } else if (statusKey == "final_so") {
                return R.string.game_status_final_so
            }
        }

        return status.label
    }

    // Football and baseball games read only their sport-specific field. A football game that has
    // only the generic `live` field set therefore reports `isLive` as false.
    val liveBase: LiveStatus?
        get() = if (League.isFootball(leagueId)) {
            footballLive
        } else if (League.isBaseball(leagueId)) {
            baseballLive
        } else {
            live
        }

    val isCancelled: Boolean
        get() = GameStatus.cancelled == status

    val isPostponed: Boolean
        get() = GameStatus.postponed == status

    val isCancelledOrPostponed: Boolean
        get() = isCancelled || isPostponed

    val isComplete: Boolean
        get() = GameStatus.completed == status

    // Postponed games count here as well, through `isCancelledOrPostponed`.
    val isCompleteOrCancelled: Boolean
        get() = isComplete || isCancelledOrPostponed

    val isSuspended: Boolean
        get() = GameStatus.suspended == status

    val isDelayed: Boolean
        get() = GameStatus.delayed == status

    val isPreseason: Boolean
        get() = gameType == GameType.preseason

    val isPostSeason: Boolean
        get() = gameType == GameType.postseason

    val isRegularSeason: Boolean
        get() = isPreseason.not() && isPostSeason.not()

    val isScheduled: Boolean
        get() = GameStatus.scheduled == status

    // These flags test for the one-letter codes in the companion object. A null `availableData`
    // list makes all three false.
    val availablePreview: Boolean
        get() = availableData?.contains(DATA_PREVIEW) == true

    val availableBoxscore: Boolean
        get() = availableData?.contains(DATA_BOXSCORE) == true

    val availablePlays: Boolean
        get() = availableData?.contains(DATA_PLAYS) == true

    // The first 10 characters are dropped, which covers "Preseason" plus one separator, so
    // "Preseason 2" becomes "2". A null `week` gives "".
    val weekDisplay: String
        get() {
            var weekDisplay = week
            if (week?.startsWith("Preseason") == true) {
                weekDisplay = week?.substring(10)
            }

            return weekDisplay ?: ""
        }

    val startDay: LocalDate
        get() = this.start.toLocalDate()

    // `TeamRepo` is looked up again on every access, so the result reflects the repository's
    // current contents.
    val homeTeam: Team?
        get() = TeamRepo.instance.getTeamById(homeId)

    val homeTeamName: String
        get() = homeTeam?.nameModified.orEmpty()

    val awayTeam: Team?
        get() = TeamRepo.instance.getTeamById(awayId)

    val awayTeamName: String
        get() = awayTeam?.nameModified.orEmpty()

    val hasTV: Boolean
        get() = tv.isNullOrEmpty().not()

    // This is checked against the current clock each time it is read.
    val hasStarted: Boolean
        get() = start.isBeforeNow

    val hasRadio: Boolean
        get() = radio.isNullOrEmpty().not()

    val hasShownCloseGameNotification: Boolean
        get() = closeGameNotified

    // A final in overtime is never reported for baseball, and a shootout final only for hockey.
    val isFinalOvertime: Boolean
        get() = League.isBaseball(leagueId).not() && statusKey == "final_ot"

    val isFinalShootOut: Boolean
        get() = League.isHockey(leagueId) && statusKey == "final_so"

    // The odds object chooses between the spread and the home money line. A blank value or "PK" is
    // shown bare; any other value is prefixed with the home team's short name. Any total is then
    // appended. For example, spread "-3.5", short name "NE" and total "44" give "NE -3.5 O/U 44".
    val oddsDisplayLine: String
        get() {
            var displayLine = ""
            odds?.let {
                if (hasOdds) {
                    val useSpread = it.useSpread(leagueId)
                    var singleMoneyLineText: String? = ""

                    if (useSpread) {
                        singleMoneyLineText = it.spread
                        singleMoneyLineText?.let { spreadText ->
                            displayLine = if (spreadText.isNullOrBlank() || spreadText == "PK") {
                                spreadText
                            } else {
                                "${homeTeam?.shortName} $spreadText"
                            }
                        }
                    } else {
                        singleMoneyLineText = it.homeMoneyLine
                        singleMoneyLineText?.let { mlText ->
                            displayLine = if (mlText.isNullOrBlank() || mlText == "PK") {
                                mlText
                            } else {
                                "${homeTeam?.shortName} $mlText"
                            }
                        }
                    }

                    it.total?.let { totalText ->
                        displayLine += " O/U $totalText"
                    }
                }
            }
            return displayLine
        }

    // Equal scores give null. This includes 0–0 games that have not started.
    val winningTeamId: Int?
        get() = when {
            homeScore > awayScore -> homeId
            awayScore > homeScore -> awayId
            else -> null
        }

    // This reads the repository's favorite id list, whereas `isFavorite` below asks each looked-up
    // `Team`.
    val hasFavoriteTeam: Boolean
        get() = TeamRepo.instance.favoriteIds.contains(homeId) ||
            TeamRepo.instance.favoriteIds.contains(awayId)

    val isFavorite: Boolean
        get() = homeTeam?.isFavorite == true || awayTeam?.isFavorite == true

    // If the game has its own alarm, that alarm alone decides the result, and team alarms are then
    // ignored.
    val hasGameOrTeamAlarm: Boolean
        get() = if (hasAlarm) {
            alarm?.hasAnyNotification == true
        } else {
            homeTeam?.hasAlarm == true || awayTeam?.hasAlarm == true
        }

    val hasOdds: Boolean
        get() = odds?.hasOdds(leagueId) == true

    val isTimeTBD: Boolean
        get() = start.isTimeTbd

    // A null `gameNumber` counts as not a second game.
    val isGame2: Boolean
        get() = gameNumber?.let { it > 1 } ?: false

    companion object {
        private const val TAG = "Game"

        const val DATA_PREVIEW = "m"
        const val DATA_BOXSCORE = "b"
        const val DATA_PLAYS = "p"
    }
}
