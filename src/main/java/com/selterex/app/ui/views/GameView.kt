package com.selterex.app.ui.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.selterex.app.AppConfig
import com.selterex.app.R
import com.selterex.app.extensions.hideScores
import com.selterex.app.extensions.setEndDrawable
import com.selterex.app.extensions.setStartDrawable
import com.selterex.app.extensions.themedColor
import com.selterex.app.extensions.themedDrawable
import com.selterex.app.model.Settings
import com.selterex.app.ui.AlarmClickListener
import com.selterex.app.ui.activities.BaseActivity
import com.selterex.app.ui.game.BaseballFieldView
import com.selterex.app.utils.AlarmHelper
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.extensions.isTimeTbd
import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanImage
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.extensions.spanStyle
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.Team
import kotlinx.android.synthetic.main.view_game.view.*
import timber.log.Timber

/**
 * Shows one game as a list row. setGame is the only public entry point, and the child views come
 * from the view_game layout. Because views can be reused for other games, each update step sets
 * both the shown and hidden states rather than relying on defaults.
 */
class GameView : FrameLayout {

    /**
     * This is lateinit, so any update method called before setGame throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var game: Game
    /**
     * When this is non-null, updateTimeView shows the result from this team's side (Win/Loss), and
     * bindTeamView leaves the favorite star off this team.
     */
    private var selectedTeam: Team? = null
    private var lastGameId = 0
    /**
     * This stays null until the first live football game inflates its ViewStub. A stub can inflate
     * only once, so this reference is what later binds reuse.
     */
    private var footballField: FootballFieldView? = null
    /**
     * Nothing here inflates this, so hideFieldViews only ever acts on it if something sets it.
     */
    private var baseballField: BaseballFieldView? = null

    /**
     * Both possession icons load on first use with fixed bounds. One Drawable instance is then
     * shared by the home and away name views.
     */
    private var possessionIcon: Drawable? = null
    private var noPossessionIcon: Drawable? = null

    /**
     * This colour is used for the live status and for the delayed/suspended line.
     */
    @ColorInt
    val highlightColor = themedColor(R.color.game_status_highlight_dark, R.color.game_status_highlight_light)

    @ColorInt
    private val liveScoreColor = themedColor(R.color.game_score_in_progress_dark, R.color.game_score_in_progress_light)

    @ColorInt
    private val scoreColor = themedColor(R.color.game_score_dark, R.color.game_score_light)

    @ColorInt
    private val recordColor = themedColor(R.color.game_record_dark, R.color.game_record_light)

    @ColorInt
    private val rankTextColor = themedColor(R.color.white, android.R.color.black)

    @ColorInt
    private val bottomStatusColor = themedColor(R.color.game_status_bottom_dark, R.color.game_status_bottom_light)

    @DrawableRes
    private val tvIcon = themedDrawable(R.drawable.icon_tv_dark, R.drawable.icon_tv_light)

    @DrawableRes
    private val radioIcon = themedDrawable(R.drawable.icon_radio_dark, R.drawable.icon_radio_light)

    /**
     * Read once when the view is built, so changing the long-names setting later does not resize
     * logos in views that already exist.
     */
    private val logoSize = if (Settings.instance.showLongTeamNames) longLogoSize else shortLogoSize

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Stores the game and selected team, then redraws every child view from them.
     */
    fun setGame(game: Game, selectedTeam: Team?) {
        this.game = game
        this.selectedTeam = selectedTeam

        lastGameId = game.id

        updateViews()
    }

    /**
     * Order matters: bindTeamView first sets the start drawable (logo) and end drawable
     * (favorite). updateLiveViews runs after it, so the football possession icon replaces one of
     * those slots instead of being overwritten.
     */
    private fun updateViews() {
        updateScores()
        updateAlarmIcon()
        updateChannels()
        updateTimeView()

        bindTeamView(game.homeTeam, homeNameView, true)
        bindTeamView(game.awayTeam, awayNameView, false)

        // The colour is reset on every bind because a delayed or suspended football game switches
        // this text to highlightColor.
        bottomStatusTextView.setTextColor(bottomStatusColor)

        if (game.isLive) {
            rightStatusTextView.visibility = View.VISIBLE
            updateLiveViews()
        } else {
            // Non-live games show no right status, no field and no bottom status line.
            rightStatusTextView.visibility = View.GONE
            hideFieldViews()
            bottomStatusLayout.visibility = View.GONE
        }
    }

    private fun hideFieldViews() {
        footballField?.visibility = View.GONE
        baseballField?.visibility = View.GONE
    }

    private fun updateLiveViews() {
        // Only live data with footballLive gets a field. Any other live game hides both fields and
        // the bottom line.
        if (game.footballLive != null) {
            updateFootballViews()
        } else {
            hideFieldViews()
            bottomStatusLayout.visibility = View.GONE
        }
    }

    private fun updateFootballViews() {
        val fl = game.footballLive ?: return

        // The stub is inflated on the first live football bind. Its margins are set once on the
        // inflated view's own MarginLayoutParams.
        if (footballField == null) {
            footballField = findViewById<ViewStub>(R.id.footballFieldStub).inflate() as FootballFieldView
            (footballField!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DisplayUtils.dpToPx(6)
                leftMargin = DisplayUtils.dpToPx(6)
                rightMargin = DisplayUtils.dpToPx(6)
            }
        }

        // Made visible again each time, because hideFieldViews may have hidden it for a previous
        // game in a reused row.
        footballField!!.visibility = View.VISIBLE
        footballField!!.bindGame(game, DisplayUtils.dpToPx(28))

        // For halftime or pregame, the status is plain text and the bottom line is hidden. The
        // early return skips the possession icons, so the name views keep the drawables
        // bindTeamView set.
        if (fl.isHalftime() || fl.isPregameOrWarmup()) {
            rightStatusTextView.text = if (fl.isHalftime()) "Halftime" else "Pregame"
            bottomStatusLayout.visibility = View.GONE
            return
        }

        rightStatusTextView.text = fl.liveStatus(highlightColor, false)

        bottomStatusLayout.visibility = View.VISIBLE
        bottomStatusTextView.visibility = View.VISIBLE
        // A delay or suspension takes priority over the normal first status line and is shown in
        // the highlight colour.
        if (game.isDelayed || game.isSuspended) {
            bottomStatusTextView.text = getSuspendedOrDelayedText()
            bottomStatusTextView.setTextColor(highlightColor)
        } else {
            bottomStatusTextView.text = fl.statusLine1
        }

        // Each side gets a drawable: the possession icon when that team has the ball, otherwise
        // the no-possession icon.
        val homeDrawable = getPossessionDrawable(fl.isHomePossession(game))
        val awayDrawable = getPossessionDrawable(fl.isAwayPossession(game))
        // With logos on, the start slot holds the logo, so possession goes to the end slot,
        // replacing any favorite star. Without logos, the start slot is free.
        if (Settings.instance.showLogos) {
            homeNameView.setEndDrawable(homeDrawable, true)
            awayNameView.setEndDrawable(awayDrawable, true)
        } else {
            homeNameView.setStartDrawable(homeDrawable, true)
            awayNameView.setStartDrawable(awayDrawable, true)
        }
    }

    /**
     * Loads each icon lazily and caches it. The dark/light choice for the possession icon is made
     * on first load only, so a later theme change does not affect this view.
     */
    private fun getPossessionDrawable(isPossession: Boolean): Drawable? {
        return if (isPossession) {
            if (possessionIcon != null) {
                possessionIcon
            } else {
                possessionIcon = AppCompatResources.getDrawable(context, if (AppConfig.isDarkTheme()) {
                    R.drawable.possession_icon
                } else {
                    R.drawable.possession_icon_light
                })
                possessionIcon?.setBounds(0, 0, DisplayUtils.dpToPx(17), DisplayUtils.floatDpToPx(14.666666f))
                possessionIcon
            }
        } else {
            if (noPossessionIcon != null) {
                noPossessionIcon
            } else {
                noPossessionIcon = AppCompatResources.getDrawable(context, R.drawable.possession_icon_none)
                noPossessionIcon?.setBounds(0, 0, DisplayUtils.dpToPx(17), DisplayUtils.floatDpToPx(14.666666f))
                noPossessionIcon
            }
        }
    }

    /**
     * Uses the live ticker when present; otherwise it uses the delayed string if the game is
     * delayed, or the suspended string if not.
     */
    private fun getSuspendedOrDelayedText(): String {
        var text = game.live?.ticker ?: if (game.isDelayed) {
            context.getString(R.string.game_status_delayed)
        } else {
            context.getString(R.string.game_status_suspended)
        }
        // A suspended game whose start is still ahead gets a restart suffix. A known time gives
        // "<ticker> • Restart <date> <time>". A TBD time gives "• Restart at <time>" with no date.
        if (game.isSuspended && game.start.isAfterNow) {
            text += " • Restart ${
                buildString {
                    if (game.start.isTimeTbd) {
                        append("at ")
                    } else {
                        append(game.start.formatDate(context)).append(' ')
                    }
                    append(game.start.formatTime(context))
                }
            }"
        }
        return text
    }

    /**
     * Picks one of three modes: real scores for live or complete games, betting odds for upcoming
     * games, or hidden. Size and colour are set in each branch because the modes differ and rows
     * are reused.
     */
    private fun updateScores() {
        // Live scores use liveScoreColor and final scores use scoreColor, both at 18sp. hideScores
        // hides both score views but leaves them filled in.
        if (game.isLive || game.isComplete) {
            homeScoreView.text = game.homeScore.toString()
            awayScoreView.text = game.awayScore.toString()

            awayScoreView.setTextColor(if (game.isLive) liveScoreColor else scoreColor)
            homeScoreView.setTextColor(if (game.isLive) liveScoreColor else scoreColor)
            homeScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            awayScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            homeScoreView.visibility = if (game.hideScores) {
                View.GONE
            } else {
                View.VISIBLE
            }
            awayScoreView.visibility = if (game.hideScores) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else if (Settings.instance.showOdds && game.hasOdds && !game.isCancelledOrPostponed) {
            val odds = game.odds
            // The home slot shows the spread or moneyline for the league and the away slot shows
            // the total. The safe call leaves the text null if odds is null despite hasOdds.
            homeScoreView.text = odds?.spreadOrMoneyline(game.leagueId)
            awayScoreView.text = odds?.total

            homeScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            awayScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            awayScoreView.setTextColor(recordColor)
            homeScoreView.setTextColor(recordColor)
            homeScoreView.visibility = View.VISIBLE
            awayScoreView.visibility = View.VISIBLE
        } else {
            homeScoreView.visibility = View.GONE
            awayScoreView.visibility = View.GONE
        }

        // Triangles mark the winner of completed games when scores are shown. For example, home 24
        // and away 17 shows only the home triangle. In a tie, neither score is greater, so both
        // stay hidden.
        if (!game.isComplete || game.hideScores) {
            homeTriangleView.visibility = View.GONE
            awayTriangleView.visibility = View.GONE
        } else {
            homeTriangleView.visibility = if (game.homeScore > game.awayScore) View.VISIBLE else View.GONE
            awayTriangleView.visibility = if (game.homeScore < game.awayScore) View.VISIBLE else View.GONE
        }
    }

    private fun updateAlarmIcon() {
        // Finished, cancelled or postponed games get no alarm control.
        if (game.isComplete || game.isCancelledOrPostponed) {
            alarmImageView.visibility = View.GONE
        } else {
            alarmImageView.visibility = View.VISIBLE
            alarmImageView.setImageDrawable(AlarmHelper.getAlarmIcon(context, game.hasGameOrTeamAlarm))

            // A new listener is built for the current game on each bind. The cast requires this
            // view's context to be a BaseActivity; any other context throws ClassCastException.
            val listener = AlarmClickListener(game, context as BaseActivity)
            alarmImageView.setOnClickListener(listener)
            alarmImageView.setOnLongClickListener(listener)
        }
    }

    private fun updateChannels() {
        // Each channel shows only when its setting is on and the game has a non-blank value for
        // it.
        val tv = Settings.instance.showTvInGameList && !game.tv.isNullOrBlank()
        val radio = Settings.instance.showRadioInGameList && !game.radio.isNullOrBlank()
        // The whole channel row hides when the game is complete or cancelled, or when neither
        // channel qualifies.
        if (game.isCompleteOrCancelled || !tv && !radio) {
            channelLayout.visibility = View.GONE
            return
        }

        channelLayout.visibility = View.VISIBLE
        if (tv) {
            // The text is built as an "a " prefix plus the channel name, and spanImage is then
            // applied with the themed TV icon.
            val tvText = SpannableString("a ${game.tv}")
            tvText.spanImage(context, tvIcon)
            tvTextView.text = tvText
            tvTextView.visibility = View.VISIBLE
        } else {
            tvTextView.visibility = View.GONE
        }

        if (radio) {
            // Built the same way as the TV line, using the themed radio icon.
            val radioText = SpannableString("a ${game.radio}")
            radioText.spanImage(context, radioIcon)
            radioTextView.text = radioText
            radioTextView.visibility = View.VISIBLE
        } else {
            radioTextView.visibility = View.GONE
        }
    }

    /**
     * Builds the name text in up to three parts: an optional rank, the team name, and an optional
     * record. It then sets the logo and favorite drawables. A null team shows "--" and clears all
     * compound drawables.
     */
    private fun bindTeamView(team: Team?, view: TextView, isHome: Boolean) {
        val result = SpannableStringBuilder()
        if (team == null) {
            Timber.w("updateView, team is NULL for game ${game.id}")
            view.text = "--"
            view.setCompoundDrawables(null, null, null, null)
        } else {
            // A missing rank becomes 0, and only ranks above 0 are prefixed. The bold and colour
            // spans start at 0 because the rank is the first text appended.
            val rank = Poll.rankFor(team) ?: 0
            if (rank > 0) {
                result.append(rank.toString())
                result.spanStyle(Typeface.BOLD, 0)
                result.spanColor(rankTextColor, 0)
                result.append(" ")
            }

            if (Settings.instance.showLongTeamNames) {
                // The span offsets are relative to the text already in the builder. With rank "5 "
                // (length 2) and fullNameBreak "Ab\nCd", the 70% size covers positions 2 to 4,
                // which is just "Ab".
                val lineBreakPosition = team.fullNameBreak.indexOf("\n")
                if (lineBreakPosition > -1) {
                    val start = result.length
                    result.append(team.fullNameBreak)
                    result.spanSize(.7f, start, start + lineBreakPosition)
                }
                // Long names wrap across two lines; short names are kept to one.
                view.maxLines = 2
            } else {
                result.append(team.name)
                view.maxLines = 1
            }

            // recordStart is length + 1 so the spans skip the separating space. Size, colour and
            // font run from there to the end of the text.
            if (!game.isPreseason && !game.hideScores) {
                val recordStart = result.length + 1
                result.append(" ")
                        .append(team.getRecordForGame(game, isHome))
                result.spanSize(.65f, recordStart)
                result.spanColor(recordColor, recordStart)
                result.spanFont("sans-serif-light", recordStart)
            }

            view.text = result

            val icon = if (Settings.instance.showLogos) {
                team.logo(context)
            } else {
                null
            }
            // Logos are squared to logoSize. When logos are off, the icon is null and passing it
            // clears the start slot.
            icon?.setBounds(0, 0, logoSize, logoSize)
            view.setStartDrawable(icon, true)

            // The favorite star shows for favorite teams unless the team is the one currently
            // selected.
            val favIcon = if (team.isFavorite && (selectedTeam == null || team.id != selectedTeam!!.id)) {
                AppCompatResources.getDrawable(context, R.drawable.favorite_list)
            } else {
                null
            }

            // The star is 11dp wide and 13dp tall. A null favIcon clears the end slot, so a reused
            // row loses any earlier star.
            favIcon?.setBounds(0, 0, DisplayUtils.dpToPx(11), DisplayUtils.dpToPx(13))
            view.setEndDrawable(favIcon, true)
        }
    }

    private fun updateTimeView() {
        // Live games hide the time block; the live status views cover them instead.
        if (game.isLive) {
            timeView.visibility = View.GONE
            return
        }

        val spannable = SpannableStringBuilder()
        timeView.visibility = View.VISIBLE

        // With a selected team, the block lists up to three lines: status or result, then the
        // optional week, then the date, plus a time or "TBD" for upcoming games.
        val team = selectedTeam
        if (team != null) {
            val weekDisplay = game.weekDisplay
            if (game.isComplete) {
                if (!game.hideScores) {
                    // A null winningTeamId counts as a tie. Otherwise the selected team wins only
                    // when its id matches that id.
                    val isWinner = game.winningTeamId != null && game.winningTeamId == team.id
                    val isTie = game.winningTeamId == null

                    // The SO/OT prefix comes before the result. Because the colour, font and size
                    // spans start at 0, they also cover the prefix, so an overtime win shows "OT
                    // Win" styled as one unit.
                    if (game.isFinalShootOut) {
                        spannable.append("SO ")
                    } else if (game.isFinalOvertime) {
                        spannable.append("OT ")
                    }

                    if (isTie) {
                        spannable.append("Tie")
                    } else if (isWinner) {
                        spannable.append("Win")
                        spannable.spanColor(ContextCompat.getColor(context, R.color.won), 0)
                    } else {
                        spannable.append("Loss")
                        spannable.spanColor(ContextCompat.getColor(context, R.color.lost), 0)
                    }

                    spannable.spanFont("sans-serif-medium", 0)
                    spannable.spanSize(1.1f, 0)
                    spannable.append("\n")
                } else {
                    // When scores are hidden, the game's own status text replaces Win/Loss/Tie so
                    // the result is not revealed.
                    spannable.append(game.statusDisplay(context, game.hideScores)).append("\n")
                }

                if (!weekDisplay.isNullOrBlank()) {
                    spannable.append(weekDisplay).append("\n")
                }

                spannable.append(game.start.formatDate(context))
            } else if (game.isCancelledOrPostponed) {
                spannable.append(game.statusDisplay(context, game.hideScores))
                        .append("\n")
                if (!weekDisplay.isNullOrBlank()) {
                    spannable.append(weekDisplay).append("\n")
                }
                spannable.append(game.start.formatDate(context))
            } else if (game.isTimeTBD) {
                // Doubleheader games are labelled with their game number before the week line.
                if (game.isGame2) {
                    spannable.append("Game ${game.gameNumber}\n")
                }

                if (!weekDisplay.isNullOrBlank()) {
                    spannable.append(weekDisplay).append("\n")
                }

                spannable.append(game.start.formatDate(context))
                        .append("\n")
                        .append("TBD")
            } else {
                if (game.isGame2) {
                    spannable.append("Game ${game.gameNumber}\n")
                }

                if (!weekDisplay.isNullOrBlank()) {
                    spannable.append(weekDisplay).append("\n")
                }

                spannable.append(game.start.formatDate(context))
                        .append("\n")
                        .append(game.start.formatTime(context))
            }

            timeView.text = spannable
        } else if (game.isCompleteOrCancelled) {
            spannable.append(game.statusDisplay(context, game.hideScores))
            timeView.text = spannable
        } else if (game.isGame2) {
            spannable.append("Game ${game.gameNumber}")
            // A doubleheader with a TBD time shows only "Game N", with no time line.
            if (!game.isTimeTBD) {
                spannable.append("\n")
                        .append(game.start.formatTime(context))
            }

            timeView.text = spannable
        } else if (game.isTimeTBD) {
            spannable.append("TBD")
            timeView.text = spannable
        } else {
            spannable.append(game.start.formatTime(context))
            timeView.text = spannable
        }
    }

    /**
     * Builds the probable pitchers line from the list preview. When both sides are present, they
     * are joined as away then home with a bullet separator; otherwise the away line is returned as
     * it stands, or empty.
     */
    private fun getProbablePitchersLine(): CharSequence {
        var awayProbableLine: CharSequence =
                game.listPreview?.awayProbable?.probableLine(game.awayTeam) ?: ""
        val homeProbableLine: CharSequence =
                game.listPreview?.homeProbable?.probableLine(game.homeTeam) ?: ""
        if (!awayProbableLine.isBlank() && !homeProbableLine.isBlank()) {
            awayProbableLine = SpannableStringBuilder(awayProbableLine).append("  •  ").append(homeProbableLine)
        }

        return awayProbableLine
    }

    /**
     * Runs after the layout's children exist, so the layout's views can be adjusted here.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Moves the bottom status text up 4dp, and sets the row background to the ripple list
        // drawable from the current theme setting.
        bottomStatusTextView.translationY = DisplayUtils.dpToPxFloat(-4)
        container.background = Settings.instance.theme.rippleListDrawable()
        // When DisplayUtils.screenWidth() is 800 or less, the channel, status and time texts
        // shrink to 13sp.
        if (DisplayUtils.screenWidth() <= 800) {
            tvTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            radioTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            bottomStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            rightStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    /**
     * Both logo sizes are converted from dp once and shared by all GameView instances; logoSize
     * picks one of them.
     */
    companion object {
        val shortLogoSize = DisplayUtils.dpToPx(18)
        val longLogoSize = DisplayUtils.dpToPx(24)
    }

}
