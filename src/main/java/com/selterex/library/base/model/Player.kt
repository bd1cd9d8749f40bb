/*
 * A player decoded by Moshi from short keys. Its team is resolved through TeamRepo, and it builds
 * a styled name label for tables.
 */
package com.selterex.library.base.model

import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt
import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Player(
        @Json(name = "n") val name: String? = null,
        @Json(name = "j") val number: String? = null,
        @Json(name = "p") val position: String? = null,
        @Json(name = "l") val leaguePlayerId: String? = null,
        @Json(name = "t") val teamId: Int? = null
) {
    val team: Team? get() = TeamRepo.getTeamById(teamId)

    fun labelForTable(@ColorInt textSpanColor: Int): CharSequence {
        if (name == null)
            return ""
        val sb = SpannableStringBuilder(name)

        // MLB players are labelled by position, everyone else by jersey number
        var label: String? = null
        // team is looked up again on each access. If no team is found, League.isMLB receives null.
        // A blank position falls through to the jersey number.
        if (League.isMLB(team?.leagueId) && !position.isNullOrBlank()) {
            label = position
        }

        if (label == null && !number.isNullOrBlank()) {
            label = number
        }

        // For example, "Smith" with number "23" outside MLB becomes "Smith 23", with " 23"
        // coloured and shown at 0.8 size. With no label, only the name is returned.
        label?.let {
            val start = sb.length
            sb.append(" $label")
            sb.spanColor(textSpanColor, start)
            sb.spanSize(0.8f, start)
        }

        return sb
    }
}
