/*
 * Converts favorite team ids between Int sets and the string set kept in AppPreferences.
 */
package com.selterex.library.base.preferences

object FavoriteTeamIds {

    fun getFavoriteTeamIds(): Set<Int>? {
        // Entries that don't parse as Int are dropped.
        return AppPreferences.shared.teamFavoriteIds?.mapNotNull { it.toIntOrNull() }?.toSet()
    }

    fun setFavoriteTeamIds(ids: Set<Int>) {
        AppPreferences.shared.teamFavoriteIds = ids.map { it.toString() }.toSet()
    }
}
