/*
 * Shows the top stats for one category in a SingleStatTable, using the player or team data from
 * the activity-scoped StatsViewModel. newInstance stores the category position in the fragment
 * arguments, and onViewCreated reads it back. Two LiveData sources, the player/team toggle and the
 * stats result, both trigger update. update also runs once right away, so data already loaded
 * appears without waiting for an emission.
 */
package com.selterex.app.ui.stats

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.library.base.model.data.StatsViewModel
import com.selterex.library.base.model.stats.TopStat
import com.selterex.library.base.network.responses.StatsData
import com.sports.scores.football.schedule.new_england.patriots.R

class StatsSummaryFragment: BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares this view model and its
     * player/team toggle.
     */
    private val model: StatsViewModel by activityViewModels()

    private var idx: Int = 0

    override val layoutResourceId: Int = R.layout.fragment_stats_summary

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the fragment falls back to the first category.
        idx = arguments?.getInt(indexKey) ?: 0
        model.showPlayerStatsObserver.observe(viewLifecycleOwner, Observer<Boolean> { update() })
        model.statsObservable.observe(viewLifecycleOwner, Observer<Result<StatsData>> { update() })
        update()
    }

    fun update() {
        val categories = if (model.showPlayerStats) model.stats?.playerCategories else model.stats?.teamCategories
        categories?.let {
            val topStatsByCategory: Map<String, List<TopStat>>? = if (model.showPlayerStats) model.stats?.playerTopStats else model.stats?.teamTopStats
            // An index past the end of the list uses an empty category name, and a missing key in
            // the map then yields an empty list through the elvis below.
            val category = if (idx < it.size) categories[idx] else ""
            val topStats = topStatsByCategory?.get(category) ?: emptyList()
            // The observers are bound to viewLifecycleOwner, so they call update only while the
            // view exists, which keeps the !! from failing there.
            view!!.findViewById<SingleStatTable>(com.selterex.app.R.id.statsList)?.updateForTopStats(model.showPlayerStats, topStats, category)
        }
    }

    companion object Factory {

        private const val indexKey = "idx"

        /**
         * The index goes into the arguments bundle under indexKey, so it survives fragment
         * recreation and onViewCreated can read it.
         */
        fun newInstance(idx: Int): StatsSummaryFragment {
            val fragment =  StatsSummaryFragment()
            val bundle = bundleOf(indexKey to idx)
            fragment.arguments = bundle
            return fragment
        }

    }

}
