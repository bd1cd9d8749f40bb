/*
 * Shows a game's scoring plays in a list grouped under sticky period labels, or an empty-state
 * message when there are none. The game comes from an activity-scoped GameViewModel, so this
 * fragment shares it with other fragments of the same activity. onViewCreated reads the penalties
 * flag, installs the adapter and the sticky layout manager, then calls updateViews, which rebuilds
 * the items list and refreshes the adapter. The observer repeats that rebuild whenever the model
 * emits a game. The adapter and the layout manager both read the fragment's items field directly,
 * so that list alone decides what is drawn.
 */
package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.game.BaseballScoringPlayView
import com.selterex.app.ui.game.FootballScoringPlayView
import com.selterex.app.ui.game.HockeyPlayView
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Play
import com.selterex.library.base.model.PlayItem
import com.selterex.library.base.model.baseball.BaseballPlay
import com.selterex.library.base.model.data.GameViewModel
import com.selterex.library.base.model.football.FootballPlay
import com.sports.scores.football.schedule.new_england.patriots.R

class ScoresFragment : BaseFragment() {
    companion object {
        /**
         * The flag goes into the arguments bundle under "showPenalties", so it survives fragment
         * recreation; onViewCreated reads it back with false as the default.
         */
        fun newInstance(showPenalties: Boolean = false): ScoresFragment {
            return ScoresFragment().apply {
                arguments = bundleOf("showPenalties" to showPenalties)
            }
        }
    }

    /**
     * Only picks which empty-state message is shown; it does not change which plays are listed.
     */
    private var showNHLPenalties = false
    /**
     * Guards updateViews, which is public and calls requireView, from running before onViewCreated
     * has set up the list.
     */
    private var viewCreated = false
    private val model by activityViewModels<GameViewModel>()

    private var items: List<PlayItem> = listOf()

    private val game: Game
        get() = model.game

    /**
     * Sets the message text only when the list is empty, choosing among four strings by the
     * penalties flag and whether the game has started; then the message and the list get opposite
     * visibility, so one of the two is shown.
     */
    private fun checkEmptyState() {
        if (items.isEmpty()) {
            val resId = if (showNHLPenalties) {
                if (game.hasStarted) R.string.game_empty_penalties_ingame_nhl else R.string.game_empty_penalties_nhl
            } else {
                if (game.hasStarted) R.string.game_empty_scores_ingame else R.string.game_empty_scores
            }
            requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.setText(resId)
        }

        requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.list)?.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is read before updateViews runs below, so the first empty-state message already
        // reflects the flag.
        showNHLPenalties = arguments?.getBoolean("showPenalties", false) ?: false
        viewCreated = true

        requireView().findViewById<RecyclerView>(R.id.list).adapter = ListAdapter()
        // The handler gives the layout manager the live items field, so header lookup follows each
        // rebuild without re-creating the manager.
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = StickyLayoutManager(context, object : StickyHeaderHandler {
            override fun getAdapterData(): List<*> {
                return items
            }
        })
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(BottomBorderDecoration())

        // Rebuilds only when the emitted value's getOrNull is non-null; updateViews then reads the
        // game again from model.game.
        model.gameObservable.observe(viewLifecycleOwner, Observer { game ->
            game.getOrNull()?.let {
                updateViews()
            }
        })

        // Renders whatever game the model already holds, without waiting for the next emission.
        updateViews()
    }

    fun updateViews() {
        if (!viewCreated) {
            return
        }
        // Walks the plays in order and inserts a period label whenever the quarter changes; for
        // example, quarters 1, 1, 2 give label, play, play, label, play. A play with a null
        // quarter joins the previous label's group, and because lastQuarter starts at 0, a first
        // quarter of 0 gets no label.
        var lastQuarter = 0
        val quarterItems = mutableListOf<PlayItem>()
        game.plays?.footballScores?.forEach { play ->
            play.quarter?.let {
                if (it != lastQuarter) {
                    quarterItems += PlaysFragment.PeriodLabelItem(League.periodFull(it, game.leagueId))
                    lastQuarter = it
                }
            }
            quarterItems += play
        }
        // The list is replaced before notifyDataSetChanged, so getItemCount and the sticky handler
        // agree with the new rows.
        items = quarterItems
        (requireView().findViewById<RecyclerView>(R.id.list).adapter)?.notifyDataSetChanged()
        checkEmptyState()
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val scoringPlayRes = R.layout.view_football_scoring_play

        /**
         * Uses as? casts, so a row whose inflated view does not match the item is left unbound
         * instead of throwing; FootballPlay and BaseballPlay are tested before the general Play
         * branch.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item is FootballPlay) {
                (holder.itemView as? FootballScoringPlayView)?.bindPlay(item)
            } else if (item is BaseballPlay) {
                (holder.itemView as? BaseballScoringPlayView)?.bindScoringPlay(item)
            } else if (item is Play) {
                (holder.itemView as? HockeyPlayView)?.bindPlayWithScore(item)
            } else if (item is PlaysFragment.PeriodLabelItem) {
                (holder.itemView as? TextView)?.text = item.label
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 1 inflates the header layout; every other type inflates the football
            // scoring-play layout.
            val layoutRes = if (viewType == 1) R.layout.view_scoring_header else scoringPlayRes
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            // Header rows use view type 1, scoring plays view type 0
            return if (items[position] is PlaysFragment.HeaderItem) 1 else 0
        }
    }

    /**
     * Reuses the plays screen's layout, which supplies the list and emptyView views looked up
     * above.
     */
    override val layoutResourceId: Int = R.layout.fragment_game_plays
}
