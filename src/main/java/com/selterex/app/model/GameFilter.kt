/*
 * Holds one game filter as a kind plus an integer value, and is read and written as JSON through
 * GameFilterJsonAdapter. Each boolean property tests the kind against one GameFilterType constant,
 * so exactly one of them is true for any filter.
 */
package com.selterex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameFilter(
    val type: GameFilterType,
    val value: Int
) {

    val isCollegeDivision: Boolean get() {
        return type == GameFilterType.collegeDivision
    }

    val isConference: Boolean get() {
        return type == GameFilterType.conference
    }

    val isDivision: Boolean get() {
        return type == GameFilterType.division
    }

    val isFavorites: Boolean get() {
        return type == GameFilterType.favorites
    }

    val isRankings: Boolean get() {
        return type == GameFilterType.rankings
    }

    val isTeam: Boolean get() {
        return type == GameFilterType.team
    }
}
