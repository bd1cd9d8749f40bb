/*
 * Wraps an existing comparator so that games it ranks equal are ordered by one status flag each:
 * delayed, scheduled or time-to-be-determined games sort ahead of games without that flag. Each
 * wrapper takes a plain Comparator, so one can wrap another.
 */
package com.selterex.app.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.global.Initialization
import com.selterex.app.model.Settings
import com.selterex.app.sharing.GameShare
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.extensions.displayDate
import com.selterex.library.base.extensions.displayDateTime
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalDate
import java.util.Comparator
import kotlin.comparisons.compareValues
import timber.log.Timber

class SportsRemoteViewFactory(private val context: Context, private val intent: Intent?) : RemoteViewsService.RemoteViewsFactory {

    private var games: List<Game> = emptyList()

    @get:ColorInt
    private val scoreColor: Int
        get() = AppHelper.instance.getThemedColor(R.color.game_score_dark, R.color.game_score_light)

    @get:ColorInt
    private val statusColor: Int
        get() = AppHelper.instance.getThemedColor(R.color.game_status_dark, R.color.game_status_light)

    @get:ColorInt
    private val teamColor: Int
        get() = AppHelper.instance.getThemedColor(R.color.game_team_dark, R.color.game_team_light)

    @get:ColorInt
    private val recordColor: Int
        get() = AppHelper.instance.getThemedColor(R.color.game_record_dark, R.color.game_record_light)

    @get:ColorInt
    private val borderColor: Int
        get() = AppHelper.instance.getThemedColor(R.color.border_widget_dark, R.color.border_widget_light)

    @get:ColorInt
    private val highlightColor: Int
        get() = AppHelper.instance.getThemedColor(R.color.game_status_highlight_dark, R.color.game_status_highlight_light)

    @get:DrawableRes
    private val radioIcon: Int
        get() = AppHelper.instance.pickDrawableRes(R.drawable.icon_radio_dark, R.drawable.icon_radio_light)

    @get:DrawableRes
    private val tvIcon: Int
        get() = AppHelper.instance.pickDrawableRes(R.drawable.icon_tv_dark, R.drawable.icon_tv_light)

    @LayoutRes
    private val rowLayoutId = R.layout.view_widget_game_row

    override fun onCreate() {
        Timber.i("onCreate, isDatabaseLoaded? ${AppConfig.isSubscribed()}")
        if (!AppConfig.isSubscribed()) {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    currentTime = DateTime.now()
                    Initialization.instance.initialize(true)
                    onDataSetChanged()
                } catch (e: Throwable) {
                    Timber.e("onCreate initialization failed: $e")
                }
            }
        } else {
            onDataSetChanged()
        }
    }

    override fun onDataSetChanged() {
        Timber.i("onDataSetChanged ${games.size}")
        // the innermost comparator has priority; each wrapper only breaks the remaining ties
        games = fetchGames()
            .sortedWith(DelayedTieBreakComparator(
                StartTimeComparator(
                    CancelledComparator(
                        CompletedComparator(
                            TimeTbdTieBreakComparator(
                                ScheduledTieBreakComparator(
                                    LiveComparator(FavoriteComparator())))))))
            )
    }

    override fun onDestroy() {}

    override fun getCount(): Int {
        return games.size
    }

    override fun getViewAt(position: Int): RemoteViews {
        Timber.i("getViewAt($position): ${AppConfig.isDarkTheme()}")
        val row = RemoteViews(SportsApp.instance.packageName, rowLayoutId)
        if (position > games.size - 1) return row
        val game = games[position]
        bindGame(row, game)
        val fillInIntent = Intent()
        val extras = Bundle()

        extras.putInt("gid", game.id)
        fillInIntent.putExtras(extras)
        row.setOnClickFillInIntent(R.id.container, fillInIntent)
        return row
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(SportsApp.instance.packageName, rowLayoutId)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        return games.getOrNull(position)?.id?.toLong() ?: position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    private fun bindGame(row: RemoteViews, game: Game) {
        val homeTeam = game.homeTeam
        val awayTeam = game.awayTeam

        row.setTextColor(R.id.away_score, scoreColor)
        row.setTextColor(R.id.home_score, scoreColor)
        row.setTextColor(R.id.status_right, statusColor)
        row.setTextColor(R.id.status_bottom, statusColor)

        try {
            row.setInt(R.id.right_border, "setBackgroundColor", borderColor)
            row.setInt(R.id.bottom_border, "setBackgroundColor", borderColor)
        } catch (t: Throwable) {
            Timber.e(t)
        }

        row.setViewVisibility(R.id.baseball_field_layout, View.GONE)
        row.setTextViewText(R.id.status_bottom, "")
        row.setTextViewText(R.id.status_right, "")
        row.setViewVisibility(R.id.home_triangle, View.GONE)
        row.setViewVisibility(R.id.away_triangle, View.GONE)

        if (homeTeam == null || awayTeam == null) {
            row.setTextViewText(R.id.away_name, "--")
            row.setTextViewText(R.id.home_name, "--")
            row.setTextViewText(R.id.away_score, "")
            row.setTextViewText(R.id.home_score, "")
            return
        }

        bindTeam(homeTeam, game, row, true)
        bindTeam(awayTeam, game, row, false)
        bindStatusRight(game, row, context)
        row.setTextViewTextSize(R.id.status_bottom, TypedValue.COMPLEX_UNIT_SP, 13f)

        if (game.isLive) {
            row.setTextViewText(R.id.home_score, if (GameShare.shouldHideScores(game)) "" else game.homeScore.toString())
            row.setTextViewText(R.id.away_score, if (GameShare.shouldHideScores(game)) "" else game.awayScore.toString())
            val football = game.footballLive ?: return

            if (football.isHalftime() || football.isPregameOrWarmup()) {
                row.setTextViewText(R.id.status_right, if (football.isHalftime()) "Halftime" else "Warm-up")
                setBottomStatus(null, row, statusColor)
                return
            }

            row.setTextViewText(R.id.status_right, football.liveStatus(highlightColor, false))
            val hasPossessionHome = if (football.isHomePossession(game)) R.drawable.possession_icon_light else 0
            val hasPossessionAway = if (football.isAwayPossession(game)) R.drawable.possession_icon_light else 0
            row.setTextViewCompoundDrawables(R.id.home_name, 0, 0, hasPossessionHome, 0)
            row.setTextViewCompoundDrawables(R.id.away_name, 0, 0, hasPossessionAway, 0)
            setBottomStatus(football.statusLine1, row, statusColor)

        } else if (game.isComplete && !GameShare.shouldHideScores(game)) {
            val homeScore = game.homeScore
            val awayScore = game.awayScore
            row.setTextViewText(R.id.home_score, homeScore.toString())
            row.setTextViewText(R.id.away_score, awayScore.toString())
            if (homeScore > awayScore) {
                row.setViewVisibility(R.id.home_triangle, View.VISIBLE)
            } else if (homeScore < awayScore) {
                row.setViewVisibility(R.id.away_triangle, View.VISIBLE)
            }
        } else {
            row.setTextViewText(R.id.home_score, "")
            row.setTextViewText(R.id.away_score, "")
        }

        bindBroadcastInfo(game, recordColor, row)
    }

    private fun bindBroadcastInfo(game: Game, @ColorInt color: Int, row: RemoteViews) {
        if (game.isComplete || game.isPostponed || game.isCancelled) {
            row.setViewVisibility(R.id.status_bottom, View.GONE)
            return
        }

        var spaceUsed = false
        val hasTvInfo = Settings.instance.showTvInGameList && !game.tv.isNullOrEmpty()

        if (hasTvInfo) {
            setBottomStatus(game.tv, row, color, tvIcon)
            row.setTextViewTextSize(R.id.status_bottom, TypedValue.COMPLEX_UNIT_SP, 12f)
            spaceUsed = true
        }
        if (!spaceUsed && Settings.instance.showRadioInGameList && !game.radio.isNullOrEmpty()) {
            setBottomStatus(game.radio, row, color, radioIcon)
            row.setTextViewTextSize(R.id.status_bottom, TypedValue.COMPLEX_UNIT_SP, 12f)
            spaceUsed = true
        }
        row.setViewVisibility(R.id.status_bottom, if (spaceUsed) View.VISIBLE else View.GONE)
    }

    private fun bindTeam(team: Team, game: Game, row: RemoteViews, isHome: Boolean) {
        val ranking = Poll.rankFor(team) ?: 0
        val rankedText = if (ranking > 0) " ($ranking)" else ""
        val modified = if (team.nameModified == "Washington" && game.hasStarted) "Wash." else team.nameModified
        Timber.i("updateTeamName: $modified")
        val b = SpannableStringBuilder(modified)
        if (!rankedText.isBlank()) {
            b.append(rankedText)
            b.setSpan(RelativeSizeSpan(0.9f), b.length - rankedText.length, b.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        val teamTextId = if (isHome) R.id.home_name else R.id.away_name
        row.setTextColor(teamTextId, teamColor)
        row.setTextViewCompoundDrawables(teamTextId, 0, 0, if (team.isFavorite) R.drawable.favorite_list else 0, 0)
        row.setTextViewText(teamTextId, b)

        val teamLogoId = if (isHome) R.id.home_logo else R.id.away_logo
        if (Settings.instance.showLogos && team.logoResource(context) > 0) {
            row.setImageViewResource(teamLogoId, team.logoResource(context))
            row.setViewVisibility(teamLogoId, View.VISIBLE)
        } else {
            row.setViewVisibility(teamLogoId, View.GONE)
        }
    }

    private fun bindStatusRight(game: Game, row: RemoteViews, context: Context) {
        if (game.isLive) {
            row.setTextViewText(R.id.status_right, "")
        } else if (game.isTimeTBD) {
            row.setTextViewText(R.id.status_right, "TBD" + '\n' + game.start.displayDate(context))
        } else if (game.isComplete || game.isPostponed || game.isCancelled) {
            row.setTextViewText(R.id.status_right, game.statusDisplay(context, GameShare.shouldHideScores(game)) + '\n' + game.start.displayDate(context))
        } else {
            row.setTextViewText(R.id.status_right, game.start.displayDateTime(context))
        }
    }

    private fun setBottomStatus(text: CharSequence?, row: RemoteViews, @ColorInt color: Int) {
        setBottomStatus(text, row, color, 0)
    }

    private fun setBottomStatus(text: CharSequence?, row: RemoteViews, @ColorInt color: Int, @DrawableRes iconRes: Int) {
        if (text == null || text.isBlank()) {
            row.setViewVisibility(R.id.status_bottom, View.GONE)
        } else {
            row.setViewVisibility(R.id.status_bottom, View.VISIBLE)
            row.setTextViewText(R.id.status_bottom, text)
            row.setTextColor(R.id.status_bottom, color)
            row.setTextViewCompoundDrawables(R.id.status_bottom, iconRes, 0, 0, 0)
        }
    }

    // On a tie, delayed games come first
    private class DelayedTieBreakComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            val result = comparator.compare(o1, o2)
            // The arguments are swapped so that true sorts first. For example, o1 delayed and o2 not
            // gives false.compareTo(true) = -1. The Game cast runs only on ties, so other item types
            // throw only then.
            return if (result == 0) (o2 as Game).isDelayed.compareTo((o1 as Game).isDelayed) else result
        }
    }

    // On a tie, scheduled games come first
    private class ScheduledTieBreakComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            val result = comparator.compare(o1, o2)
            return if (result == 0) (o2 as Game).isScheduled.compareTo((o1 as Game).isScheduled) else result
        }
    }

    // On a tie, games with a time to be determined come first
    private class TimeTbdTieBreakComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            val result = comparator.compare(o1, o2)
            return if (result == 0) (o2 as Game).isTimeTBD.compareTo((o1 as Game).isTimeTBD) else result
        }
    }

    private class FavoriteComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as Game).hasFavoriteTeam, (o1 as Game).hasFavoriteTeam)
        }
    }

    private class LiveComparator<T>(private val base: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val c = base.compare(o1, o2)
            return if (c == 0) (compareValues((o2 as Game).isLive, (o1 as Game).isLive)) else c
        }
    }

    private class CompletedComparator<T>(private val base: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val c = base.compare(o1, o2)
            return if (c == 0) (compareValues((o1 as Game).isComplete, (o2 as Game).isComplete)) else c
        }
    }

    private class CancelledComparator<T>(private val base: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val c = base.compare(o1, o2)
            return if (c == 0) (compareValues((o1 as Game).isCancelledOrPostponed, (o2 as Game).isCancelledOrPostponed)) else c
        }
    }

    private class StartTimeComparator<T>(private val base: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val c = base.compare(o1, o2)
            return if (c == 0) compareValues((o1 as Game).start, (o2 as Game).start) else c
        }
    }

    companion object {
        private val currentDate: LocalDate = LocalDate.now()
        var currentTime: DateTime = DateTime.now()
        var fetchedKey: String = ""

        fun fetchGames(): List<Game> {
            try {
                fetchedKey = GameRepo.instance.weekNameFor(LocalDate.now()) ?: ""
                return GameRepo.instance.getGamesForWeek(fetchedKey)
            } catch (e: Exception) {
                Timber.w(e, "fetchGames")
            }
            return emptyList()
        }

        fun hasGamesToday(games: List<Game>): Boolean {
            return games.any { it.start.toLocalDate() == LocalDate.now() }
        }

        fun hasUpcomingGame(games: List<Game>): Boolean {
            return games.any { !it.isCompleteOrCancelled && it.start.minusMinutes(5).isBeforeNow }
        }
    }
}
