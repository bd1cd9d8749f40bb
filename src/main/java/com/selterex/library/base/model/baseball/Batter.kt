/*
 * Holds one batter's identity and batting figures as parsed from short JSON keys. It builds a
 * one-line styled label for the player at the plate. It also looks up the batter's team from
 * teamId.
 */
package com.selterex.library.base.model.baseball

import android.text.SpannableStringBuilder

import androidx.annotation.ColorInt

import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Batter(

        @Json(name = "n")
        val name: String? = null,

        @Json(name = "j")
        val number: String? = null,

        @Json(name = "p")
        val position: String? = null,

        @Json(name = "l")
        val leaguePlayerId: String? = null,

        @Json(name = "t")
        val teamId: Int? = null,

        // batting stats

        @Json(name = "av")
        val battingAvg: String? = null,

        @Json(name = "ab")
        val atBats: String? = null,

        @Json(name = "hi")
        val hits: String? = null,

        @Json(name = "hr")
        val homeRuns: String? = null

) {

    /**
     * The lookup is passed teamId as it is, including null.
     */
    fun getTeam(): Team? = TeamRepo.getTeamById(teamId)

    fun atPlateLine(@ColorInt greyColor: Int): CharSequence {

        // A blank or missing name gives " -" with no styling and no other fields.
        if (name.isNullOrBlank()) {
            return " -"
        }

        val finalText = SpannableStringBuilder(name)


        // The separator appears only when both values are present; for example, number "12" and
        // position "SS" give " 12 • SS".
        val numberPosition =

                if (!number.isNullOrBlank() && !position.isNullOrBlank()) {
                    " $number \u2022 $position"
                } else if (!number.isNullOrBlank()) {
                    " $number"
                } else if (!position.isNullOrBlank()) {
                    " $position"
                } else {
                    ""
                }

        if (!numberPosition.isNullOrBlank()) {

            finalText.append(numberPosition)

            // With name "Ann", start is 4, the index just after the leading space, so styling
            // begins at the number or position.
            val start = name.length + 1 // accounts for the populated space before number or position

            finalText.spanSize(0.8F, start)
            finalText.spanFont("sans-serif", start)
            finalText.spanColor(greyColor, start)
        }

        if (!battingAvg.isNullOrBlank()) {

            finalText.append("  $battingAvg AVG")

            // Three back from the end is where "AVG" begins, so styling starts at that word and
            // not at the average value before it.
            val avgStart = finalText.length - 3

            finalText.spanSize(0.8F, avgStart)
            finalText.spanFont("sans-serif", avgStart)
            finalText.spanColor(greyColor, avgStart)
        }

        if (!atBats.isNullOrBlank()) {
            // Hits default to "0", so "3" at-bats with no hits reads "0-3". The two-space gap is
            // added only after an average, and no spans are applied to this part.
            finalText.append(
                    (if (!battingAvg.isNullOrBlank()) "  " else "")
                    + (hits ?: "0")
                    + "-"
                    + atBats
            )
        }

        return finalText
    }
}
