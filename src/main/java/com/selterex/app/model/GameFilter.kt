package com.selterex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameFilter(
    val type: GameFilterType,
    val value: Int
) {

    fun isCollegeDivision(): Boolean {
        return type == GameFilterType.collegeDivision
    }

    fun isConference(): Boolean {
        return type == GameFilterType.conference
    }

    fun isDivision(): Boolean {
        return type == GameFilterType.division
    }

    fun isFavorites(): Boolean {
        return type == GameFilterType.favorites
    }

    fun isRankings(): Boolean {
        return type == GameFilterType.rankings
    }

    fun isTeam(): Boolean {
        return type == GameFilterType.team
    }
}
