/*
 * Shows the pre-game matchup screen for the game held in the activity-scoped GameViewModel: bowl,
 * stadium, weather, odds, TV and radio channels, and a matchup comparison table. onViewCreated
 * sets the empty-view text once, from the game at that moment, then observes gameObservable and
 * calls updateViews at once and again on each non-null result. updateViews refreshes the header
 * texts and channels every time, then shows either the comparison table or the empty view,
 * depending on whether a non-empty matchup exists.
 */
package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.selterex.app.R
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.stats.StatsScrollingTable
import com.selterex.app.ui.stats.comparison.ComparisonTable
import com.selterex.library.base.extensions.spanImage
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.data.GameViewModel
import com.sports.scores.football.schedule.new_england.patriots.R as PatriotsR
import org.joda.time.LocalDate

class MatchupFragment : BaseFragment() {

    companion object {
        fun newInstance(): MatchupFragment {
            return MatchupFragment()
        }
    }

    override val layoutResourceId: Int = PatriotsR.layout.fragment_game_matchup
    private val model: GameViewModel by activityViewModels()
    private val game: Game
        get() = model.game
    private var awayStatsTable: StatsScrollingTable? = null
    private var homeStatsTable: StatsScrollingTable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The checks run in order, so a cancelled or postponed game takes empty_string even in
        // preseason. A game starting today plus 8 days is after today plus 7 and gets the
        // check-back text, while one exactly 7 days out gets game_empty_matchup.
        val text = if (game.isCancelledOrPostponed) PatriotsR.string.empty_string else if (game.isPreseason) PatriotsR.string.game_empty_matchup_preseason else if (game.startDay.isAfter(LocalDate.now().plusDays(7))) PatriotsR.string.game_empty_matchup_check_back else PatriotsR.string.game_empty_matchup
        requireView().findViewById<AppCompatTextView>(R.id.emptyView).setText(text)
        model.gameObservable.observe(viewLifecycleOwner) {
            if (it.getOrNull() != null) {
                updateViews()
            }
        }
        updateViews()
    }

    fun updateViews() {
        updateWeatherOddsStadium()
        updateChannels()
        val matchup = game.preview?.matchup
        // A null preview or matchup falls through to updateEmptyState(true). A matchup that exists
        // but is empty also shows the empty view, and the table is not updated.
        if (matchup != null) {
            updateEmptyState(matchup.isEmpty())
            if (!matchup.isEmpty()) {
                requireView().findViewById<ComparisonTable>(R.id.matchupTable)?.visibility = View.VISIBLE
                requireView().findViewById<ComparisonTable>(R.id.matchupTable)?.update(matchup)
            }
            return
        }
        updateEmptyState(true)
    }

    private fun updateChannels() {
        val tv = game.tv
        val radio = game.radio
        // When both are null or blank, the channel view is hidden and no text is built.
        if (tv.isNullOrBlank() && radio.isNullOrBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.channelView)?.visibility = View.GONE
            return
        }
        val text = SpannableStringBuilder()
        if (!game.tv.isNullOrBlank()) {
            text.append("a ").append(game.tv)
            text.spanImage(requireContext(), PatriotsR.drawable.icon_tv, 0)
        }
        if (!game.radio.isNullOrBlank()) {
            // The radio image offset is where its "a " prefix starts. With TV text "a ESPN"
            // (length 6), a newline is appended and length becomes 7, the index just after it;
            // without TV, it stays 0.
            var length = text.length
            if (length > 0) {
                text.append("\n")
                length++
            }
            text.append("a ").append(game.radio)
            text.spanImage(requireContext(), PatriotsR.drawable.icon_radio, length)
        }
        requireView().findViewById<AppCompatTextView>(R.id.channelView)?.text = text
        requireView().findViewById<AppCompatTextView>(R.id.channelView)?.visibility = View.VISIBLE
    }

    private fun updateEmptyState(matchupIsEmpty: Boolean) {
        requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.visibility = if (matchupIsEmpty) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.statsLayout)?.visibility = if (matchupIsEmpty) View.GONE else View.VISIBLE
    }

    private fun updateWeatherOddsStadium() {
        val odds = game.oddsDisplayLine

        // Builds up to three lines in the order bowl, stadium, weather blurb, adding a newline
        // only when text already precedes it. For example, no bowl with a stadium and a blurb
        // gives the stadium, a newline, then the blurb.
        var upperLeft = game.bowl ?: ""
        val stadium = game.stadium
        if (stadium != null) {
            upperLeft = if (upperLeft.isBlank()) {
                stadium
            } else {
                "${upperLeft}\n${stadium}"
            }
        }
        if (odds.isNotBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.upperRightTextView)?.text = odds
            requireView().findViewById<AppCompatTextView>(R.id.upperRightTextView)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.upperRightTextView)?.visibility = View.GONE
        }

        game.listPreview?.weather?.blurb?.let {
            upperLeft = if (upperLeft.isNotBlank()) {
                "${upperLeft}\n${it}"
            } else {
                it
            }
        }
        if (upperLeft.isBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.upperLeftTextView)?.visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.upperLeftTextView)?.text = upperLeft
            requireView().findViewById<AppCompatTextView>(R.id.upperLeftTextView)?.visibility = View.VISIBLE
        }
    }
}
