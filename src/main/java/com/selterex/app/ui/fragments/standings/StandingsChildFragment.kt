/*
 * Shows one standings table from the activity's StandingsViewModel. The table is picked by its
 * position, or, for a team, the first table is used and the team is passed along to the table
 * view. Both ViewModels are activity-scoped, so cached standings render at once and the fetch
 * started here updates the table through the observer. updateViews draws nothing until standings
 * exist and the index is in range.
 */
package com.selterex.app.ui.fragments.standings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.standings.StandingsTable
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.StandingsViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.sports.scores.football.schedule.new_england.patriots.R

class StandingsChildFragment : BaseFragment() {
    companion object {
        /**
         * Index-based instances carry no "tid", so getInt returns 0 for it and no team is looked
         * up.
         */
        fun newInstanceForIndex(standingsIndex: Int): StandingsChildFragment {
            return StandingsChildFragment().apply {
                arguments = bundleOf("idx" to standingsIndex)
            }
        }

        /**
         * An index of -1 marks the team form; updateViews turns it into 0 once the team has been
         * found.
         */
        fun newInstanceForTeam(teamId: Int): StandingsChildFragment {
            return StandingsChildFragment().apply {
                arguments = bundleOf("tid" to teamId, "idx" to -1)
            }
        }
    }

    private var standingsIndex = 0
    private var team: Team? = null
    private val model by activityViewModels<StandingsViewModel>()
    private val teamModel by activityViewModels<TeamViewModel>()

    private fun updateViews() {
        if (model.getStandings().isNullOrEmpty()) {
            return
        }

        // A team-specific fragment shows the first standings table
        if (team != null && standingsIndex == -1) {
            standingsIndex = 0
        }

        // Covers a -1 index whose team lookup returned null, and an index past the end of a
        // shorter standings list.
        if (standingsIndex < 0 || standingsIndex >= model.getStandings().size) {
            return
        }

        val standings = model.getStandings()[standingsIndex]
        requireView().findViewById<StandingsTable>(R.id.standingsTable)?.update(standings, team)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        standingsIndex = arguments?.getInt("idx") ?: 0
        // getInt yields 0 when the key is absent, so the > 0 test is what keeps index-based
        // instances from looking up a team.
        val teamId = arguments?.getInt("tid") ?: -1
        if (teamId > 0) {
            team = teamModel.team(teamId)
        }

        // Draws cached standings at once instead of waiting for the fetch below.
        if (!model.getStandings().isNullOrEmpty()) {
            updateViews()
        }

        model.standingsObservable.observe(viewLifecycleOwner, Observer {
            it.getOrNull()?.let { updateViews() }
        })
        // Redraws on every favorites emission; the emitted value itself is not read.
        teamModel.favoritesObservable.observe(viewLifecycleOwner, Observer {
            updateViews()
        })
        // The observers are registered first, so the fetched standings reach updateViews through
        // standingsObservable.
        model.fetchStandings(BuildFlavor.instance.flavorId)
    }

    override val layoutResourceId: Int = R.layout.fragment_standings_child
}
