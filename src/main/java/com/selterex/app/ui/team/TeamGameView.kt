/*
 * Renders one row of a team's schedule: the opponent's name with rank, record, logo and favorite
 * badge, a status block with the result or start time, TV and radio channels, and an alarm toggle.
 * bind works out which side of the game is the opponent from the schedule team and hands each
 * private binder its own child view, while showByeWeek fills the same views for a week without a
 * game. Child views are looked up by id on every access, so nothing can be bound before inflation,
 * and onFinishInflate applies the themed ripple background once the container exists. Colors,
 * icons and logo size are fixed when the view is constructed.
 */
package com.selterex.app.ui.team

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.selterex.app.sharing.GameShare
import com.selterex.app.sharing.themedColor
import com.selterex.app.sharing.themedDrawableRes
import com.selterex.app.sharing.updateLeftDrawable
import com.selterex.app.sharing.updateRightDrawable
import com.selterex.app.model.Settings
import com.selterex.app.ui.AlarmClickListener
import com.selterex.app.ui.activities.BaseActivity
import com.selterex.app.ui.views.GameView
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanImage
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.extensions.spanStyle
import com.selterex.library.base.extensions.todayTomorrowYesterdayShort
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.Team
import com.sports.scores.football.schedule.new_england.patriots.R

class TeamGameView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Resolved once at construction through themedColor, each choosing between a dark and a light
     * resource.
     */
    @ColorInt
    private val recordColor = themedColor(R.color.game_record_dark, R.color.game_record_light)
    @ColorInt
    private val rankColor = themedColor(
        android.R.color.white,
        android.R.color.black
    )

    @DrawableRes
    private val tvIconRes =
        themedDrawableRes(R.drawable.icon_tv_dark, R.drawable.icon_tv_light)

    @DrawableRes
    private val radioIconRes =
        themedDrawableRes(R.drawable.icon_radio_dark, R.drawable.icon_radio_light)

    /**
     * Read once at construction, so a row built before the long-names setting changes keeps its
     * old logo size.
     */
    private val logoSize = if (Settings.instance.showLongTeamNames) {
        GameView.longLogoSize
    } else {
        GameView.shortLogoSize
    }

    /**
     * Each of these getters calls findViewById on every access instead of caching, so they all
     * need the layout to be inflated into this view first.
     */
    private val alarmImageView: AppCompatImageView
        get() = findViewById(com.selterex.app.R.id.alarmImageView)

    private val atVsView: AppCompatTextView
        get() = findViewById(com.selterex.app.R.id.atVsView)

    private val channelLayout: LinearLayout
        get() = findViewById(com.selterex.app.R.id.channelLayout)

    private val container: LinearLayout
        get() = findViewById(com.selterex.app.R.id.container)

    private val radioTextView: AppCompatTextView
        get() = findViewById(com.selterex.app.R.id.radioTextView)

    private val statusView: AppCompatTextView
        get() = findViewById(com.selterex.app.R.id.statusView)

    private val teamNameView: AppCompatTextView
        get() = findViewById(com.selterex.app.R.id.teamNameView)

    private val tvTextView: AppCompatTextView
        get() = findViewById(com.selterex.app.R.id.tvTextView)

    /**
     * Completed, cancelled or postponed games hide the alarm; other games show an icon for whether
     * the game or its team already has an alarm, with tap and long press sharing one listener.
     */
    private fun updateAlarm(game: Game) {
        if (game.isComplete || game.isCancelledOrPostponed) {
            alarmImageView.visibility = View.GONE
        } else {
            alarmImageView.visibility = View.VISIBLE
            alarmImageView.setImageDrawable(
                AppHelper.getAlarmIcon(
                    context,
                    game.hasGameOrTeamAlarm
                )
            )

            // Requires the view's context to be a BaseActivity; the cast throws otherwise.
            val listener = AlarmClickListener(game, (context as BaseActivity))
            alarmImageView.setOnClickListener(listener)
            alarmImageView.setOnLongClickListener(listener)
        }
    }

    /**
     * Builds the opponent's label: an optional poll rank, then the long or short name, then the
     * record unless preseason, and finally sets the logo and favorite badge as compound drawables.
     */
    private fun bindTeamName(game: Game, team: Team, isAwayTeam: Boolean) {
        val str = SpannableStringBuilder()
        // A missing rank becomes 0, which skips the prefix, as does any rank below 1.
        val rank = Poll.rankFor(team) ?: 0
        if (rank > 0) {
            str.append(rank.toString())
            // Bold and rank color are applied while the builder holds only the rank digits, before
            // the separating space is appended.
            str.spanStyle(Typeface.BOLD, 0)
            str.spanColor(rankColor, 0)

            str.append(" ")
        }

        if (Settings.instance.showLongTeamNames) {
            val breakingName = team.fullNameBreak
            // When the name contains a newline, a 0.7 size span covers the name up to the newline,
            // after any rank prefix, and the view allows two lines.
            val breakingLineIndex = breakingName.indexOf("\n")
            val start = str.length
            str.append(breakingName)

            if (breakingLineIndex > -1) {
                str.spanSize(0.7f, start, start + breakingLineIndex)
            }

            teamNameView.maxLines = 2
        } else {
            str.append(team.name)
            teamNameView.maxLines = 1
        }

        if (!game.isPreseason) {
            // Skips the separator: with "Patriots" (length 8) in the builder, index is 9, where
            // the record begins, so the size, color and light font spans cover only the record.
            val index = str.length + 1 // space
            str.append(" ").append(
                team.getRecordForGame(
                    game,
                    isAwayTeam
                )
            )
            str.spanSize(0.7f, index)
            str.spanColor(recordColor, index)
            str.spanFont("sans-serif-light", index)
        }

        teamNameView.text = str
        // The logo appears only when logos are enabled and is sized as a logoSize square;
        // otherwise null is passed to updateLeftDrawable.
        val logo = if (Settings.instance.showLogos) team.logo(context) else null
        logo?.setBounds(0, 0, logoSize, logoSize)
        teamNameView.updateLeftDrawable(logo, true)

        // Only favorite teams get the badge, fixed at 11 by 13 dp.
        val favoriteBadge = if (team.isFavorite) {
            AppCompatResources.getDrawable(context, R.drawable.favorite_list)
        } else {
            null
        }
        favoriteBadge?.setBounds(
            0,
            0,
            DisplayUtils.intDpToPixelsRounded(11),
            DisplayUtils.intDpToPixelsRounded(13)
        )
        teamNameView.updateRightDrawable(favoriteBadge, true)
    }

    /**
     * Writes up to three lines. Complete: result and score unless scores are hidden, then week,
     * then short date. Upcoming: week or game number, short date, and start time unless TBD.
     * Cancelled, postponed or delayed: status text, week, short date.
     */
    private fun bindStatus(game: Game, team: Team, isAwayTeam: Boolean) {
        val str = SpannableStringBuilder()
        val weekText = game.weekDisplay

        if (game.isComplete) {
            if (!GameShare.shouldHideScores(game)) {
                // bind passes isHome here, so the schedule team's score comes first: a home
                // schedule team with 24 against 17 reads "24-17", and the same score as the away
                // side reads "17-24".
                val scoreText = if (isAwayTeam) {
                    "${game.homeScore}-${game.awayScore}"
                } else {
                    "${game.awayScore}-${game.homeScore}"
                }
                val isWinningTeam = game.winningTeamId == team.id
                // A game with no winner id counts as a tie.
                val isTie = game.winningTeamId == null

                // Example: a 24-17 overtime win builds "OT Win 24-17", with the win color, medium
                // font and 1.1 size spans added from index 0, then a newline.
                if (game.isFinalShootOut) {
                    str.append("SO ")
                } else if (game.isFinalOvertime) {
                    str.append("OT ")
                }

                if (isTie) {
                    str.append("Tie ")
                } else if (isWinningTeam) {
                    str.append("Win ")
                    str.spanColor(
                        ContextCompat.getColor(
                            context,
                            R.color.won
                        ),
                        0
                    )
                } else {
                    str.append("Loss ")
                    str.spanColor(
                        ContextCompat.getColor(
                            context,
                            R.color.lost
                        ),
                        0
                    )
                }

                str.append(scoreText)
                str.spanFont("sans-serif-medium", 0)
                str.spanSize(1.1f, 0)
                str.append("\n")
            }

            if (weekText.isNotBlank()) {
                str.append(weekText).append("\n")
            }

            str.append(game.start.todayTomorrowYesterdayShort(context))
        } else {
            if (!game.isCancelledOrPostponed && !game.isDelayed) {
                if (game.isTimeTBD) {
                    if (weekText.isNotBlank()) {
                        str.append(weekText).append("\n")
                    } else if (game.isGame2) {
                        str.append("Game ${game.gameNumber}\n")
                    }

                    str.append(game.start.todayTomorrowYesterdayShort(context))
                } else {
                    if (weekText.isNotBlank()) {
                        str.append(weekText).append("\n")
                    } else if (game.isGame2) {
                        str.append("Game ${game.gameNumber}\n")
                    }

                    str.append(game.start.todayTomorrowYesterdayShort(context))
                    str.append("\n").append(game.start.formatTime(context))
                }
            } else {
                // statusDisplay also receives whether scores are hidden for this game.
                str.append(
                    game.statusDisplay(context, GameShare.shouldHideScores(game))
                ).append("\n")
                if (weekText.isNotBlank()) {
                    str.append(weekText).append("\n")
                }
                str.append(game.start.todayTomorrowYesterdayShort(context))
            }
        }

        statusView.text = str
    }

    private fun bindChannels(game: Game) {
        // Each channel needs both its setting turned on and a non-blank value.
        val showTv = Settings.instance.showTvInGameList && !game.tv.isNullOrBlank()
        val showRadio = Settings.instance.showRadioInGameList && !game.radio.isNullOrBlank()

        // Completed or cancelled games, or rows with neither channel to show, hide the whole
        // layout and leave the individual text views as they were.
        if (game.isCompleteOrCancelled || !(showTv || showRadio)) {
            channelLayout.visibility = View.GONE
            return
        }

        channelLayout.visibility = View.VISIBLE

        if (showTv) {
            // The "a " prefix comes before the channel name in the text that spanImage decorates
            // with the themed TV icon; radio below uses its own icon the same way.
            val spannable = SpannableString("a ${game.tv}")
            spannable.spanImage(context, tvIconRes)
            tvTextView.text = spannable
            tvTextView.visibility = View.VISIBLE
        } else {
            tvTextView.visibility = View.GONE
        }

        if (showRadio) {
            val spannable = SpannableString("a ${game.radio}")
            spannable.spanImage(context, radioIconRes)
            radioTextView.text = spannable
            radioTextView.visibility = View.VISIBLE
        } else {
            radioTextView.visibility = View.GONE
        }
    }

    /**
     * Binds a game from scheduleTeam's point of view: the other side is the opponent shown by
     * name, and "vs" or "@" marks whether the schedule team is at home.
     */
    fun bind(game: Game, scheduleTeam: Team) {
        val isHome = game.homeId == scheduleTeam.id
        // If the opponent team is null, nothing is rebound and the row keeps whatever it showed
        // before.
        val awayTeam = if (isHome) game.awayTeam else game.homeTeam

        awayTeam?.let { team ->
            updateAlarm(game)
            bindChannels(game)
            bindTeamName(game, team, !isHome)
            bindStatus(game, scheduleTeam, isHome)
            atVsView.text = if (isHome) "vs" else "@"
            atVsView.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the at/vs marker, alarm, channels, logo and favorite badge, then shows the localized
     * week label with its number and the bye-week text.
     */
    fun showByeWeek(week: Int) {
        atVsView.visibility = View.GONE
        alarmImageView.visibility = View.GONE
        channelLayout.visibility = View.GONE
        statusView.text = "${resources.getString(R.string.week)} $week"
        teamNameView.text = resources.getString(R.string.bye_week)
        teamNameView.updateLeftDrawable(null, true)
        teamNameView.updateRightDrawable(null, true)
    }

    /**
     * Runs after the children are inflated, the earliest point at which the container lookup can
     * succeed.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        container.background = Settings.instance.theme.rippleListDrawable()
    }
}
