/*
 * Wraps a Team comparator and, only on a tie, ranks the team equal to AppConfig.team ahead of
 * every other team.
 */
package com.selterex.app.ui.draft

import com.selterex.app.AppConfig
import com.selterex.library.base.model.Team

fun Comparator<Team>.favoritesFirst(): Comparator<Team> = FavoriteTeamFirstComparator(this)

class FavoriteTeamFirstComparator(private val comparator: Comparator<Team>) : Comparator<Team> {
    override fun compare(o1: Team, o2: Team): Int {
        var result = comparator.compare(o1, o2)

        if (result == 0)
            // The arguments are swapped so that a match sorts first: if o2 is the app team,
            // compareValues(true, false) is positive and o2 goes ahead.
            result = compareValues(o2 == AppConfig.team, o1 == AppConfig.team)

        return result
    }

}
