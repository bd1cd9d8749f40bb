/*
 * Calls TeamListFragment.updateTeams on every text change and on submit, ignoring the text; true
 * tells SearchView each event was handled.
 */
package com.selterex.app.ui.team

import androidx.appcompat.widget.SearchView

class TeamSearchQueryListener(
    val fragment: TeamListFragment
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(text: String?): Boolean {
        fragment.updateTeams()
        return true
    }

    override fun onQueryTextChange(text: String?): Boolean {
        fragment.updateTeams()
        return true
    }
}
