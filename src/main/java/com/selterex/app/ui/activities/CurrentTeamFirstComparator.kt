package com.selterex.app.ui.activities

import com.selterex.app.AppConfig
import com.selterex.library.base.model.Team

class CurrentTeamFirstComparator : Comparator<Team> {
    // Arguments swapped so the current team sorts before the others
    override fun compare(a: Team, b: Team): Int {
        return compareValues(b == AppConfig.team, a == AppConfig.team)
    }
}
