/*
 * Returns the wrapped comparator's nonzero result unchanged and falls back to the favorite flag
 * only on ties.
 */
package com.selterex.app.ui.activities

import com.selterex.library.base.model.Team

class FavoriteTieBreakComparator(private val comparator: Comparator<Team>) : Comparator<Team> {
    // On a tie, favorites sort first
    override fun compare(a: Team, b: Team): Int {
        return comparator.compare(a, b).let {
            if (it == 0) {
                // With b a favorite and a not, this is positive, so b sorts first.
                compareValues(b.isFavorite, a.isFavorite)
            } else {
                it
            }
        }
    }
}
