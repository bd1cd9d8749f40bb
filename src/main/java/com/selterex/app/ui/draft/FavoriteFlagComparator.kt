/*
 * Adds a tie-break to a Team comparator: when the wrapped comparator returns 0, teams with
 * isFavorite set go ahead of those without.
 */
package com.selterex.app.ui.draft

import com.selterex.library.base.model.Team

fun Comparator<Team>.favoriteFirst(): Comparator<Team> = FavoriteFlagComparator(this)

class FavoriteFlagComparator(private val comparator: Comparator<Team>) : Comparator<Team> {
    override fun compare(o1: Team, o2: Team): Int {
        var result = comparator.compare(o1, o2)

        if (result == 0)
            // The arguments are swapped so that true sorts first: with o1 a favorite and o2 not,
            // compareValues(false, true) is negative and o1 leads.
            result = compareValues(o2.isFavorite, o1.isFavorite)

        return result
    }
}
