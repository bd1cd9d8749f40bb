/*
 * Keeps the wrapped comparator's nonzero result and consults the alarm flag only when it reports a
 * tie.
 */
package com.selterex.app.ui.activities

import com.selterex.library.base.model.Team
import com.selterex.library.base.model.hasAlarm

class AlarmTieBreakComparator(private val comparator: Comparator<Team>) : Comparator<Team> {
    // On a tie, teams with an alarm sort first
    override fun compare(a: Team, b: Team): Int {
        return comparator.compare(a, b).let {
            if (it == 0) {
                // Booleans order false before true, so passing b first puts alarm teams ahead.
                compareValues(b.hasAlarm, a.hasAlarm)
            } else {
                it
            }
        }
    }
}
