/*
 * Shows per-player box score tables for the home and away teams of the game held in the
 * activity-scoped GameViewModel, plus a panel for notable pitchers. A two-toggle bar switches
 * which team's table is visible. onViewCreated finds the views, wires the toggles and observes the
 * model, then renders once. Every successful model update reruns updateViews. The selected toggle
 * id is saved in onSaveInstanceState and reapplied in onViewStateRestored, which runs after
 * onViewCreated.
 */
package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.selterex.app.ui.ToggleView
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.stats.StatsScrollingTable
import com.selterex.app.ui.views.GameBaseballNotablePitchersView
import com.selterex.app.ui.views.ToggleLayout
import com.selterex.app.ui.views.ToggleViewListener
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.data.GameViewModel
import com.sports.scores.football.schedule.new_england.patriots.R

class GamePlayerStatsFragment : BaseFragment() {

    companion object {
        fun newInstance() = GamePlayerStatsFragment()
        /**
         * Bundle key under which the selected toggle's view id is saved.
         */
        const val keySelectedId = "sid"
    }

    override val layoutResourceId = R.layout.fragment_game_player_stats

    private val model: GameViewModel by activityViewModels()

    /**
     * Reads model.game on every access instead of storing it, so updateViews sees the model's
     * current game.
     */
    private val game: Game get() = model.game

    private var homeStatsTable: StatsScrollingTable? = null
    private var awayStatsTable: StatsScrollingTable? = null
    /**
     * Inflated from a ViewStub the first time a winning pitcher exists, and null until then.
     */
    private var notablePitchersView: GameBaseballNotablePitchersView? = null

    /**
     * Shows only the table whose toggle id matches. Any other id hides both tables.
     */
    private fun toggleStats(selectedViewId: Int) {
        homeStatsTable?.isVisible = selectedViewId == R.id.homeToggle
        awayStatsTable?.isVisible = selectedViewId == R.id.awayToggle
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If the view is already gone, nothing is saved, and a later restore keeps the default
        // layout.
        view?.findViewById<ToggleLayout>(R.id.toggleLayout)?.let { outState.putInt(keySelectedId, it.selectedId) }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        homeStatsTable = requireView().findViewById<View>(R.id.homeStatsTableIncl) as StatsScrollingTable
        awayStatsTable = requireView().findViewById<View>(R.id.awayStatsTableIncl) as StatsScrollingTable
        // Cleared because a recreated view has a new, uninflated stub. The old reference would
        // point at a panel from the previous view.
        notablePitchersView = null

        // Starts with only the away table visible.
        homeStatsTable?.isVisible = false

        requireView().findViewById<ToggleView>(R.id.homeToggle).apply {
            text = game.homeTeamName
        }
        requireView().findViewById<ToggleView>(R.id.awayToggle).also {
            it.text = game.awayTeamName
        }.also {
            // Each toggle selection is routed to toggleStats by the selected view's id.
            requireView().findViewById<ToggleLayout>(R.id.toggleLayout).setOnToggleListener(it.id, object : ToggleViewListener {
                override fun onToggleSelected(toggleView: ToggleView) {
                    toggleStats(toggleView.id)
                }
            })
        }

        model.gameObservable.observe(viewLifecycleOwner, Observer { result ->
            result.getOrNull()?.let {
                updateViews()
            }
        })

        // Renders immediately from the game already in the model, without waiting for the
        // observer.
        updateViews()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Applies only when a selection was saved. It shows the matching table and sets the toggle
        // bar to the same id.
        savedInstanceState?.takeIf { it.containsKey(keySelectedId) }?.getInt(keySelectedId)?.also { selectedViewId ->
            toggleStats(selectedViewId)
            requireView().findViewById<ToggleLayout>(R.id.toggleLayout).selectedId = selectedViewId
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the fragment is marked visible, the away table is asked, on the fragment's
        // lifecycleScope, to indicate that it scrolls.
        if (isVisibleToUser)
            awayStatsTable?.indicateTableScrolls(lifecycleScope)
    }

    fun updateViews() {
        // A missing boxscore counts as having no stats, because null == true is false.
        val hasPlayerStats = game.boxscore?.hasPlayerStats == true

        if (hasPlayerStats) {
            // A null list for one side leaves that table's earlier rows in place.
            game.boxscore?.homePlayerStats?.also { homeStatsTable?.setPlayerRows(it) }
            game.boxscore?.awayPlayerStats?.also { awayStatsTable?.setPlayerRows(it) }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.apply {
                // With no stats, the empty text is blank once the game has started; before the
                // start, it shows the game_empty_player_stats message.
                setText(if (game.hasStarted) R.string.empty_string else R.string.game_empty_player_stats)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout)?.isVisible = hasPlayerStats
        requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.isVisible = !hasPlayerStats

        // The pitchers panel is shown only when listComplete has a winning pitcher. The losing and
        // saving pitchers may each be null.
        game.listComplete?.also { listComplete ->
            listComplete.winningPitcher?.let { winningPitcher ->
                if (notablePitchersView == null) {
                    notablePitchersView =
                        requireView().findViewById<ViewStub>(R.id.notablePitchersStub).inflate() as GameBaseballNotablePitchersView
                }

                notablePitchersView?.apply {
                    bindPitchers(
                        winningPitcher,
                        game.listComplete?.losingPitcher,
                        game.listComplete?.savingPitcher,
                    )
                    isVisible = true
                }

                // Returns early so that the hide step below is skipped.
                return
            }
        }

        // Reached when there is no listComplete or no winning pitcher. It hides a previously
        // inflated panel and does nothing if the panel was never inflated.
        notablePitchersView?.apply {
            isVisible = false
        }
    }

}
