/*
 * Describes one baseball play (English and Spanish text, outs, scoring flag, score and team id),
 * with accessors that pick a language and resolve the team.
 */
package com.selterex.library.base.model.baseball

import com.selterex.library.base.model.PlayItem
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseballPlay(
    @Json(name = "d") val _description: String? = null,
    @Json(name = "de") val _descriptionSpanish: String? = null,
    @Json(name = "e") val _header: String? = null,
    @Json(name = "ee") val _headerSpanish: String? = null,
    @Json(name = "o") val outs: Int? = null,
    @Json(name = "sp") val isScore: Boolean = false,
    @Json(name = "s") val score: String? = null,
    @Json(name = "t") val teamId: Int? = null,
) : PlayItem {

    /**
     * Looked up again on every access through the shared TeamRepo instance; a null teamId is
     * passed on unchanged.
     */
    val team: Team? get() = TeamRepo.instance.getTeamById(teamId)

    /**
     * Spanish is used only when requested and not blank; otherwise this falls back to the English
     * text, which may itself be null.
     */
    fun text(spanish: Boolean): String? = if (spanish && !_descriptionSpanish.isNullOrBlank()) {
        _descriptionSpanish
    } else {
        _description
    }

    fun title(spanish: Boolean): String? = if (spanish && !_headerSpanish.isNullOrBlank()) {
        _headerSpanish
    } else {
        _header
    }
}
