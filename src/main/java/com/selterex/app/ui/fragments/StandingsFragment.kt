/*
 * Shows the standings in a ViewPager with one tab per group, where each tab is a
 * StandingsChildFragment built from its index. The data comes from a StandingsViewModel held by
 * the activity. onResume asks it to fetch for the build flavor, and the observer set in
 * onViewCreated reacts to each emission. An emission with data refreshes the pager, and an
 * emission without data goes straight to the empty-state check, which can add a connectivity hint.
 */
package com.selterex.app.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.selterex.app.R as AppR
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.adapters.SportsStatePagerAdapter
import com.selterex.app.ui.fragments.standings.StandingsChildFragment
import com.selterex.app.ui.views.SportsTabLayout
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.extensions.runDelayed
import com.selterex.library.base.model.Standings
import com.selterex.library.base.model.data.StandingsViewModel
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Displays the current standings, one tab per standings group.
 */
class StandingsFragment : BaseFragment() {

    override val layoutResourceId = R.layout.fragment_standings

    private val keyPage = "page"
    /**
     * Scoped to the host activity, so its standings outlive this fragment's view.
     */
    private val model: StandingsViewModel by activityViewModels()

    /**
     * Fetching on every resume refreshes the standings each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()

        // fetch standings data
        model.fetchStandings(BuildFlavor.instance.flavorId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<BannerAdView>(AppR.id.bannerAdView).attachLifecycle(this)

        // set title on toolbar
        mainActivity?.updateToolbar(R.string.standings)

        // update colors
        requireView().findViewById<View>(AppR.id.tabBorder).setBackgroundColor(Settings.instance.theme.colorWithAlpha(67))

        // adapter on viewPager
        val viewPager = requireView().findViewById<ViewPager>(AppR.id.viewPager)
        // Starts by keeping one neighbouring page alive, and updateViews later raises this to two.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = PagerAdapter()

        // link TabLayout with ViewPager
        requireView().findViewById<SportsTabLayout>(AppR.id.tabLayout).setupWithViewPager(requireView().findViewById(AppR.id.viewPager))

        // listen for standings data changes
        model.standingsObservable.observe(viewLifecycleOwner) {
            // A null value skips the adapter refresh and only updates the empty state.
            if (it.getOrNull() == null) {
                checkEmptyState()
            } else {
                updateViews()
            }
        }

    }

    private fun updateViews() {

        // update view pager
        requireView().findViewById<ViewPager>(AppR.id.viewPager).adapter?.notifyDataSetChanged()

        // Deferred through runDelayed with 2000 ms on the view's lifecycle scope, so the wider
        // page limit and the empty check come after the adapter refresh.
        viewLifecycleOwner.lifecycleScope.runDelayed(2000L) {
            requireView().findViewById<ViewPager>(AppR.id.viewPager).offscreenPageLimit = 2
            checkEmptyState()
        }

    }

    // show empty state if needed
    private fun checkEmptyState() {
        // The pager and the empty view are toggled in opposite ways: empty standings hide the
        // pager and show the message.
        requireView().findViewById<ViewPager>(AppR.id.viewPager).visibility = if (model.getStandings().isEmpty())
            View.GONE else View.VISIBLE
        requireView().findViewById<AppCompatTextView>(AppR.id.emptyView).visibility = if (model.getStandings().isEmpty())
            View.VISIBLE else View.GONE

        // set empty message
        if (model.getStandings().isEmpty()) {
            var text = this@StandingsFragment.getString(R.string.game_empty_standings)
            if (!ConnectivityHelper.instance.isNetworkAvailable()) {
                // The hint is added only when no network is found; otherwise the plain resource
                // text is used.
                text += "\n\nPlease check your internet connection"
            }
            requireView().findViewById<AppCompatTextView>(AppR.id.emptyView).text = text
        }
    }

    /**
     * [SportsStatePagerAdapter] providing the appropriate [Fragment] for a position
     */
    inner class PagerAdapter : SportsStatePagerAdapter(childFragmentManager) {
        /**
         * The count and titles read the live list; for example, three groups give tabs 0 to 2, and
         * getPageTitle(2) returns the third group's title.
         */
        override fun getCount() = model.getStandings().size
        override fun getItem(position: Int) = StandingsChildFragment.newInstanceForIndex(position)
        override fun getPageTitle(position: Int) = model.getStandings()[position].title
    }

}
