/*
 * Shows a game's box score as a linescore table and a team-stats comparison table, reading the
 * game from the activity-scoped GameViewModel. onViewCreated observes gameObservable and also
 * calls updateViews once directly, so the tables fill from any game already loaded and refresh on
 * each later non-null result. updateViews decides separately for each table whether to show it,
 * and swaps the whole layout for the empty view when neither has data.
 */
package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.selterex.app.R
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.stats.comparison.ComparisonTable
import com.selterex.app.ui.views.LinescoreTable
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.data.GameViewModel
import com.sports.scores.football.schedule.new_england.patriots.R as PatriotsR

class GameStatsFragment : BaseFragment() {

    companion object {
        fun newInstance(): GameStatsFragment {
            return GameStatsFragment()
        }
    }

    override val layoutResourceId: Int = PatriotsR.layout.fragment_game_stats
    private val model: GameViewModel by activityViewModels()
    private val game: Game
        get() = model.game
    /**
     * Looked up on every access, and the safe cast gives null instead of throwing if that id is
     * not a LinescoreTable; requireView throws when there is no view.
     */
    private val lineScoreTable: LinescoreTable?
        get() = requireView().findViewById<View>(R.id.linescore) as? LinescoreTable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.gameObservable.observe(viewLifecycleOwner) {
            if (it.getOrNull() != null) {
                updateViews()
            }
        }
        updateViews()
    }

    fun updateViews() {
        val boxScore = game.boxscore
        // Becomes true when either table gets data, so stats alone are enough to show the layout,
        // and only when both are missing does the empty view replace it.
        var finished = false
        val linescore = boxScore?.linescore
        if (boxScore != null && linescore != null) {
            lineScoreTable?.updateColumns(linescore)
            lineScoreTable?.visibility = View.VISIBLE
            finished = true
        } else {
            lineScoreTable?.visibility = View.GONE
        }
        val gameStats = game.boxscore?.gameStats
        if (gameStats != null) {
            requireView().findViewById<ComparisonTable>(R.id.gameStatsTable)?.update(gameStats)
            requireView().findViewById<ComparisonTable>(R.id.gameStatsTable)?.visibility = View.VISIBLE
            finished = true
        } else {
            requireView().findViewById<ComparisonTable>(R.id.gameStatsTable)?.visibility = View.GONE
        }
        if (!finished) {
            // Started games with no stats get the empty_string resource, while games not yet
            // started get game_empty_stats.
            val text = if (game.hasStarted) PatriotsR.string.empty_string else PatriotsR.string.game_empty_stats
            requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.setText(text)
        }
        requireView().findViewById<LinearLayout>(R.id.layout)?.visibility = if (finished) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.visibility = if (finished) View.GONE else View.VISIBLE
    }
}
