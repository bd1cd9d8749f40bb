/*
 * Shows one team's player stats in a scrolling table fed by an activity-scoped stats view model.
 * On view creation it finds the team from the "tid" argument through the shared team view model,
 * observes the stats LiveData and then asks for a fetch. Each emission goes through updateViews,
 * which fills the table rows or shows the empty view. When the page becomes visible, the table is
 * told to indicate that it scrolls.
 */
package com.selterex.app.ui.team

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.stats.StatsScrollingTable
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.StatsViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.network.responses.StatsData
import com.sports.scores.football.schedule.new_england.patriots.R

class TeamPlayerStatsFragment : BaseFragment() {
    override val layoutResourceId: Int = R.layout.fragment_team_player_stats
    private val model by activityViewModels<StatsViewModel>()
    private var viewCreated: Boolean = false
    lateinit var team: Team

    companion object {
        fun newInstance(tid: Int): TeamPlayerStatsFragment {
            return TeamPlayerStatsFragment().apply {
                arguments = bundleOf("tid" to tid)
            }
        }
    }

    private val teamModel by activityViewModels<TeamViewModel>()
    private var statsTable: StatsScrollingTable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to id 0. If no team is found, this returns early, leaving
        // viewCreated false, statsTable null and no observer or fetch set up.
        team = teamModel.team(arguments?.getInt("tid") ?: 0) ?: run { return }
        viewCreated = true

        statsTable = requireView().findViewById<StatsScrollingTable>(R.id.statsTableIncl)
        // Bound to viewLifecycleOwner so the observer is dropped with the view; a failed result
        // becomes null through getOrNull.
        model.statsObservable.observe(viewLifecycleOwner, Observer {
            updateViews(it.getOrNull())
        })
        model.fetchStats(BuildFlavor.instance.getFlavorId(), false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Does nothing while statsTable is still null, for example before onViewCreated has
            // run.
            statsTable?.indicateTableScrolls(lifecycleScope)
        }
    }

    /**
     * Shows the team's player stats in the table, or the empty view when there are none.
     */
    fun updateViews(stats: StatsData?) {
        val statsList = stats?.playerStatsForTeam(team.id)
        // An empty but non-null list still takes this branch, so the empty view is hidden.
        if (statsList != null) {
            // Set the rows for the table.
            statsTable?.setStatRows(statsList)

            val emptyText = requireView().findViewById<TextView>(R.id.emptyView)
            emptyText?.visibility = View.GONE
        } else {
            // There are no player stats, so show the empty text view.
            val emptyText = requireView().findViewById<TextView>(R.id.emptyView)
            emptyText?.visibility = View.VISIBLE

            // The connection hint is added only when offline; otherwise the layout's existing text
            // stays.
            if (!ConnectivityHelper.instance.isConnected()) {
                emptyText?.text = "${getString(R.string.game_empty_stats_leaders)}\n\nPlease check your internet connection"
            }
        }
    }
}
