/*
 * When the wrapped Team comparator ties, falls back to comparing names, using fullName or name
 * depending on the showLongTeamNames setting.
 */
package com.selterex.app.ui.draft

import com.selterex.app.model.Settings
import com.selterex.library.base.model.Team

fun Comparator<Team>.nameOrdered(): Comparator<Team> = NameOrderComparator(this)

class NameOrderComparator(private val comparator: Comparator<Team>) : Comparator<Team> {
    override fun compare(o1: Team, o2: Team): Int {
        var result = comparator.compare(o1, o2)

        if (result == 0)
            // The setting is read again on every tie, so changing it alters the next sort without
            // rebuilding the comparator.
            result = compareValues(if (Settings.getInstance().showLongTeamNames) o1.fullName else o1.name,
            if (Settings.getInstance().showLongTeamNames) o2.fullName else o2.name)

        return result
    }

}
