/*
 * Orders items by Team name, casting each argument to Team first.
 */
package com.selterex.app.ui.fragments

import com.selterex.library.base.model.Team

class TeamNameComparator<T> : Comparator<T> {
    override fun compare(t1: T, t2: T): Int {
        return compareValues((t1 as Team).name, (t2 as Team).name)
    }
}
