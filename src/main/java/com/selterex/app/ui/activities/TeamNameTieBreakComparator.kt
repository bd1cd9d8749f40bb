/*
 * Delegates to the wrapped comparator and, only when it returns zero, breaks the tie by team name.
 */
package com.selterex.app.ui.activities

import com.selterex.app.model.Settings
import com.selterex.library.base.model.Team

class TeamNameTieBreakComparator(private val comparator: Comparator<Team>) : Comparator<Team> {
    override fun compare(a: Team, b: Team): Int {
        return comparator.compare(a, b).let {
            if (it == 0) {
                // The showLongTeamNames setting is read on each tie and picks fullName or name for
                // both teams.
                compareValues(
                    if (Settings.instance.showLongTeamNames) a.fullName else a.name,
                    if (Settings.instance.showLongTeamNames) b.fullName else b.name
                )
            } else {
                it
            }
        }
    }
}
