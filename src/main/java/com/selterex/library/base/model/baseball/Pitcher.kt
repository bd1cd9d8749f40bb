/*
 * Holds one pitcher's fields, decoded from short JSON keys, and turns them into display text for
 * several screens. The two styled lines go through pitcherStats, which starts a
 * SpannableStringBuilder with the name and then appends the number, an optional record, the ERA
 * and the innings pitched, giving the number and stat suffixes grey, smaller, sans-serif spans.
 * The game-list and probable lines are plain text, and every builder returns a placeholder when
 * the name is null or blank.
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
data class Pitcher(
        @Json(name = "n") val name: String? = null,
        @Json(name = "j") val number: String? = null,
        @Json(name = "p") val position: String? = null,
        @Json(name = "l") val leaguePlayerId: String? = null,
        @Json(name = "t") val teamId: Int? = null,
        @Json(name = "era") val era: String? = null,
        @Json(name = "ip") val inningsPitched: String? = null,
        @Json(name = "r") val record: String? = null,
        @Json(name = "er") val earnedRuns: String? = null) {

    /**
     * Looked up through TeamRepo on every read rather than stored, and null whenever teamId is
     * null.
     */
    val team: Team? get() = teamId?.let { TeamRepo.instance.getTeamById(it) }

    private fun pitcherNameLine(@ColorInt greyColor: Int): CharSequence {
        val pitcherName = name ?: return " -"
        if (pitcherName.isBlank()) return " -"
        val s = SpannableStringBuilder(pitcherName)
        if (this.number?.isNotBlank() == true) {
            s.append(" ${this.number}")
            // name is smart-cast non-null here, and name.length + 1 is the index just past the
            // separating space: for "Cole" and "45" the offset 5 points at the "4" of "Cole 45".
            s.spanSize(0.85f, name.length + 1)
            s.spanColor(greyColor, name.length + 1)
        }
        return s
    }

    private fun pitcherStats(@ColorInt greyColor: Int, includeRecord: Boolean): CharSequence {
        val pitcherName = name ?: return " -"
        if (pitcherName.isBlank()) return " -"
        val s = SpannableStringBuilder(pitcherName)
        if (this.number?.isNotBlank() == true) {
            s.append(" ${this.number}")
            s.spanSize(0.8f, name.length + 1)
            s.spanFont("sans-serif", name.length + 1)
            s.spanColor(greyColor, name.length + 1)
        }
        // The record, such as "  (10-2)", is appended before the stat suffixes, so the later
        // offsets, counted back from the end of the text, never reach it.
        if (includeRecord && (this.record?.isNotBlank() == true)) {
            s.append("  (${this.record})")
        }
        if (this.era?.isNotBlank() == true) {
            s.append("  ${this.era} ERA")
            // s.length - 3 is the index where "ERA" starts: with era "3.45" the text ends in "
            // 3.45 ERA", and the offset reaches back over those three letters only.
            s.spanSize(0.8f, s.length - 3)
            s.spanFont("sans-serif", s.length - 3)
            s.spanColor(greyColor, s.length - 3)
        }
        if (this.inningsPitched?.isNotBlank() == true) {
            // Two leading spaces are added only when era is non-empty, and the offset s.length - 2
            // then marks where the letters "IP" begin.
            s.append("${if (this.era.isNullOrEmpty()) "" else "  "}${this.inningsPitched} IP")
            s.spanSize(0.8f, s.length - 2)
            s.spanFont("sans-serif", s.length - 2)
            s.spanColor(greyColor, s.length - 2)
        }
        return s
    }

    /**
     * Plain "Name (record)" text with no spans, and empty when the name is null or blank.
     */
    fun getGameListLine(): CharSequence {
        val pitcherName = name ?: return ""
        if (pitcherName.isBlank()) return ""
        return SpannableStringBuilder(pitcherName).apply {
            if (record?.isNotBlank() == true) {
                append(" ($record)")
            }
        }
    }

    /**
     * The same styled line as statLine, but without the record.
     */
    fun atPlateLine(@ColorInt greyColor: Int): CharSequence {
        return pitcherStats(greyColor, false)
    }

    fun probableLine(team: Team?): CharSequence {
        val pitcher = name ?: return ""
        if (pitcher.isBlank()) return ""
        // Uses the team argument, not the team property. For example, shortName "NYY", name
        // "Cole", record "10-2" and era "2.50" give "NYY: Cole (10-2) 2.50", and each missing part
        // drops out along with its separator.
        return "${team?.let { "${it.shortName}: " } ?: ""}$pitcher${if (record.isNullOrBlank()) "" else " ($record)"}${if (era.isNullOrBlank()) "" else " $era"}"
    }

    fun statLine(@ColorInt greyColor: Int): CharSequence {
        return pitcherStats(greyColor, true)
    }
}
