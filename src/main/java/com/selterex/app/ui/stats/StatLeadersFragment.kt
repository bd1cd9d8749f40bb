/*
 * Shows stat categories as tabs over a pager, using StatsViewModel data scoped to the activity. A
 * toolbar action flips the model between player and team stats. The model's player-stats observer
 * then retitles the toolbar and rebuilds the tabs. New stats arrive through statsObservable and go
 * through onStatsUpdated to updateViews. updateViews picks the category list for the current mode,
 * stores it in tabs, refreshes the pager, and restores the tab last chosen in that mode. Each page
 * is a StatsSummaryFragment created for its position.
 */
package com.selterex.app.ui.stats

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.adapters.SportsStatePagerAdapter
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.library.base.model.data.StatsViewModel
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.fragment_player_stat_leaders.*

class StatLeadersFragment : BaseFragment() {
    // Scoped to the activity, so the model outlives this fragment's view.
    private val model by activityViewModels<StatsViewModel>()

    companion object

    // Player and team modes each remember their own selected tab, so toggling back returns to the
    // earlier tab of that mode.
    private var tabIdxPlayers = 0
    private var tabIdxTeams = 0
    // Evaluated on each read, so it follows the current mode.
    private val tabIdx : Int get() = if (model.showPlayerStats) tabIdxPlayers else tabIdxTeams

    override val layoutResourceId = R.layout.fragment_player_stat_leaders

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerAdView.attachLifecycle(this)

        mainActivity?.updateToolbarForStats(getString(R.string.title_player_stats)) {
            toggleType()
        }

        viewPager.adapter = StatsPageAdapter()
        // Keeps up to three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3

        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Records the selection in the index for whichever mode is active at the moment of
                // selection.
                if (model.showPlayerStats) {
                    tabIdxPlayers = tabLayout.selectedTabPosition
                } else {
                    tabIdxTeams = tabLayout.selectedTabPosition
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        model.statsObservable.observe(viewLifecycleOwner, Observer {
            onStatsUpdated()
        })

        model.showPlayerStatsObserver.observe(viewLifecycleOwner, Observer {
            updateStatsType()
        })

        mainActivity?.showToolbarSync()
        model.fetchStats(BuildFlavor.instance.flavorId, true)
        // Stats already held by the model are shown at once instead of waiting for the fetch to
        // finish.
        if (model.stats != null) {
            // If stats are already present, call function immediately
            onStatsUpdated()
        }
    }

    // Stays true only until the first onStatsUpdated call, so the empty view is never shown on
    // that first call.
    private var statsFirstFetch = true
    
    private fun onStatsUpdated() {
        mainActivity?.hideToolbarSync()
        updateViews()

        // The first fetch doesn't show the empty state
        if (!statsFirstFetch) {
            checkEmptyState()
        }

        statsFirstFetch = false
    }

    private var tabs: List<String> = listOf()

    // Reads the fragment's tabs property, so the count changes only after updateViews assigns a
    // new list and notifies.
    inner class StatsPageAdapter : SportsStatePagerAdapter(childFragmentManager) {
        override fun getCount() = tabs.size

        override fun getPageTitle(position: Int): String {
            return tabs[position]
        }

        override fun getItem(position: Int): StatsSummaryFragment {
            return StatsSummaryFragment.newInstance(position)
        }
    }

    private fun updateStatsType() {
        mainActivity?.supportActionBar?.title = getString(
            if (model.showPlayerStats) R.string.title_player_stats
            else R.string.title_team_stats
        )
        updateViews()
    }

    private fun toggleType() {
        model.showPlayerStats = !model.showPlayerStats
    }

    private fun checkEmptyState() {
        viewPager.visibility = if (model.stats == null) View.GONE else View.VISIBLE
        emptyView.visibility = if (model.stats == null) View.VISIBLE else View.GONE
    }

    private fun updateViews() {
        // Null stats or a null category list both give an empty list, which hides the tab strip
        // and empties the pager.
        val tabs = if (model.showPlayerStats) {
            model.stats?.playerCategories
        } else {
            model.stats?.teamCategories
        } ?: listOf()

        // For example, 1 category hides the strip, 4 categories give fixed tabs that fill the
        // width, and 6 categories give centred tabs that scroll.
        if (tabs.size <= 1) {
            tabLayout?.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE

            tabLayout.tabGravity = if (tabs.size < 5) TabLayout.GRAVITY_FILL
            else TabLayout.GRAVITY_CENTER
            tabLayout.tabMode = if (tabs.size < 5) TabLayout.MODE_FIXED
            else TabLayout.MODE_SCROLLABLE
        }

        // Captured before the refresh, because repopulating the tabs can fire onTabSelected and
        // overwrite the stored index for the current mode.
        val idx = tabIdx
        this.tabs = tabs
        // Notifies before setting the page so the pager's count already matches the new tabs.
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager.setCurrentItem(idx, true)
    }
}
