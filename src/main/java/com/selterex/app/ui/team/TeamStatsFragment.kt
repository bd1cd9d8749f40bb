/*
 * Shows one team's player stats table, taking the team id from the "tid" argument and looking the
 * team up in the activity-shared TeamViewModel. onViewCreated resolves the team, subscribes to the
 * shared stats observable and only then requests a fetch. Each emission goes to updateViews, which
 * either fills the table or shows the empty view. If the team cannot be found, the fragment
 * returns before observing, so the view stays unfilled.
 */
package com.selterex.app.ui.team

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.selterex.app.R as AppR
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.stats.TeamPlayerStatsTable
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.StatsViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.network.responses.StatsData
import com.sports.scores.football.schedule.new_england.patriots.R

class TeamStatsFragment : BaseFragment() {
    private val model by activityViewModels<StatsViewModel>()
    private val teamModel by activityViewModels<TeamViewModel>()

    override val layoutResourceId: Int get() = R.layout.fragment_team_stats

    private var viewCreated = false

    lateinit var team: Team

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument falls back to id 0. Returning here leaves team uninitialised, which
        // is why the observer is registered only after this succeeds.
        val team = teamModel.team(arguments?.getInt("tid") ?: 0) ?: return
        this.team = team

        viewCreated = true

        model.statsObservable.observe(viewLifecycleOwner) {
            // A failed result becomes null and is handled like missing stats.
            updateViews(it.getOrNull())
        }

        model.fetchStats(BuildFlavor.instance.flavorId, false)
    }

    fun updateViews(stats: StatsData?) {
        // No stats at all, or no entry for this team, both show the empty view. When offline, a
        // connection hint is appended.
        val teamStats = stats?.teamStatsForTeam(team.id) ?: run {
            view!!.findViewById<TextView>(AppR.id.emptyView)?.visibility = View.VISIBLE

            if (!ConnectivityHelper.checker.isConnected) {
                view!!.findViewById<TextView>(AppR.id.emptyView).text = "${getString(R.string.game_empty_stats_leaders)}\n\nPlease check your internet connection"
            }
            return
        }

        view!!.findViewById<TeamPlayerStatsTable>(AppR.id.statsTable)?.update(teamStats)

        view!!.findViewById<TextView>(AppR.id.emptyView)?.visibility = View.GONE
    }

    companion object {
        /**
         * The "tid" key must match the one read in onViewCreated.
         */
        fun newInstance(teamId: Int): TeamStatsFragment {
            val fragment = TeamStatsFragment()
            val args = Bundle()
            args.putInt("tid", teamId)
            fragment.arguments = args
            return fragment
        }
    }
}
