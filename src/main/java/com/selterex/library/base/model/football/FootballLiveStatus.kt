/*
 * Holds one live football game state read from short JSON keys, adding down, distance, yard line,
 * possession and timeouts to the inherited live-status fields. liveStatus renders it as styled
 * text: fixed labels for pregame, warm-up and halftime, otherwise a clock-and-period line, a
 * spacer line, then down-and-distance with yard line or the ticker.
 */
package com.selterex.library.base.model.football

import android.text.SpannableStringBuilder

import androidx.annotation.ColorInt

import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.HomeAwayValues
import com.selterex.library.base.model.LiveStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootballLiveStatus(
    @Json(name = "yn")
    val yardLineNumber: Int? = null,
    @Json(name = "ys")
    val yardLineSideTeamId: Int? = null,
    @Json(name = "yl")
    val yardLineFull: String? = null,
    @Json(name = "dw")
    val down: Int? = null,
    @Json(name = "tg")
    val yardsToGo: Int? = null,
    @Json(name = "tm")
    val possessionTeamId: Int? = null,
    @Json(name = "fi")
    val fieldInfo: FootballFieldInfo? = null,
    @Json(name = "to")
    val timeOuts: HomeAwayValues? = null,
) : LiveStatus() {
    val downAndDistance: String?
        get() = FootballPlay.downAndDistance(down, yardsToGo)

    /**
     * Gives "on the 35" for a yardLineNumber of 35 and null when none was parsed, so liveStatus
     * skips that line.
     */
    val onTheYardLine: String?
        get() = yardLineNumber?.let { "on the $yardLineNumber" }

    fun isHomePossession(game: Game): Boolean = game.homeId == possessionTeamId

    fun isAwayPossession(game: Game): Boolean = game.awayId == possessionTeamId

    fun liveStatus(@ColorInt highlightColor: Int, inGameHeader: Boolean = false): CharSequence {
        return when (flag) {
            FLAG_PREGAME -> "Pregame"
            FLAG_WARMUP -> "Warm-up"
            FLAG_HALFTIME -> "Halftime"
            else -> {
                // A missing time or period becomes empty, so with both absent the first line is a
                // single space.
                val time = time ?: ""
                val period = periodDisplay ?: ""
                val string = "$time $period"
                val strAppend = " \n"
                val spanned = SpannableStringBuilder(string)
                spanned.append("\n")
                spanned.append(strAppend)
                // For time "12:34" and period "2nd" the builder holds "12:34 2nd\n \n" and the
                // start index is 9 + 1 = 10, where the spacer line begins.
                spanned.spanSize(0.5F, string.length + 1)

                val downAndDistance = downAndDistance
                // A ticker replaces down and distance; inside the game header it is dropped,
                // leaving only the clock lines.
                if (ticker.isNullOrBlank()) {
                    if (downAndDistance.isNullOrBlank().not()) {
                        spanned.append(downAndDistance)
                        spanned.spanFont("sans-serif-medium", spanned.length - downAndDistance!!.length)

                        val onTheYardLine = onTheYardLine
                        if (onTheYardLine != null) {
                            spanned.append("\n$onTheYardLine")
                        }

                        if (highlight == true) {
                            // indexOf finds the newline ending the clock line, so the color span
                            // starts after time and period.
                            spanned.spanColor(highlightColor, spanned.indexOf("\n"))
                        }
                    }
                } else if (inGameHeader.not()) {
                    spanned.append(" \n${ticker}")
                    if (highlight == true) {
                        spanned.spanColor(highlightColor, spanned.indexOf("\n"))
                    }
                }

                spanned
            }
        }
    }
}
