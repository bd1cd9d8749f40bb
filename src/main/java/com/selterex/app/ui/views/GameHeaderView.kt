/*
 * Fills a game header from a Game: team names, a tap-through to each team's screen, logos,
 * records, scores and a status line, then live football details. bindGame is the entry point and
 * runs these steps in order, reading Settings.instance for long names and logos. It calls
 * updateFootballStatus last, so football data can replace the status text and hide the record
 * views that bindGame has just shown. updateTimeouts lights up to three timeout icons for each
 * side. Each bind looks up its child views by id, and any part a bind does not touch keeps
 * whatever an earlier bind set.
 */
package com.selterex.app.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.sharing.GameShare
import com.selterex.app.sharing.changeText
import com.selterex.app.sharing.themedColor
import com.selterex.app.sharing.themedDrawable
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.game.BaseballFieldView
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.extensions.formatDateTime
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.Game
import com.sports.scores.football.schedule.new_england.patriots.R
import com.selterex.app.model.Settings
import java.util.Locale

class GameHeaderView : FrameLayout {
    private var baseballField: BaseballFieldView? = null
    /**
     * Resolved once at construction from a dark and a light colour resource; used for highlighted
     * status text, for the live ticker in the alert view and nowhere else.
     */
    private val highlightColor = themedColor(R.color.game_status_highlight_dark, R.color.game_status_highlight_light)
    // The status view's own colours, read before any highlight is set
    private val statusColors by lazy { findViewById<AppCompatTextView>(R.id.statusView).textColors }

    /**
     * Only the attribute-taking constructors are declared, so the view can only be created with an
     * AttributeSet, as layout inflation does.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Does nothing while baseballField is null.
     */
    private fun hideBaseballField() {
        if (baseballField != null) {
            baseballField?.visibility = View.GONE
        }
    }

    /**
     * When game.footballLive is present, this shows its live status (hidden when blank), a
     * possession icon beside the score of the side with the ball (right of the home score, left of
     * the away score), both sides' timeouts and its ticker in the alert view, and it hides both
     * record views. Without footballLive, only the two timeout rows are hidden; the status,
     * possession icons and alert keep their earlier values.
     */
    @SuppressLint("SetTextI18n")
    private fun updateFootballStatus(game: Game) {
        game.footballLive?.let { f ->
            val liveStatus = f.liveStatus(highlightColor, true)

            findViewById<AppCompatTextView>(R.id.statusView)?.text = liveStatus
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility =
                    if (liveStatus.isBlank()) View.GONE else View.VISIBLE

            // One drawable instance serves either side, and passing null for a side clears any
            // icon left by an earlier bind.
            val indicator = themedDrawable(R.drawable.possession_icon, R.drawable.possession_icon_light)
            val homePossession = if (f.isHomePossession(game)) indicator else null
            val awayPossession = if (f.isAwayPossession(game)) indicator else null

            findViewById<AppCompatTextView>(R.id.homeScoreView)?.setCompoundDrawablesWithIntrinsicBounds(null, null, homePossession, null)
            findViewById<AppCompatTextView>(R.id.awayScoreView)?.setCompoundDrawablesWithIntrinsicBounds(awayPossession, null, null, null)

            updateTimeouts(findViewById(R.id.homeTimeoutLayout), f.timeOuts?.home)
            updateTimeouts(findViewById(R.id.awayTimeoutLayout), f.timeOuts?.away)

            // hide the record views
            findViewById<AppCompatTextView>(R.id.awayExtraView)?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.homeExtraView)?.visibility = View.GONE

            // show the ticker in the alert view
            if (f.ticker != null && !f.ticker!!.isBlank()) {
                findViewById<AppCompatTextView>(R.id.gameAlertView)?.text = f.ticker
                findViewById<AppCompatTextView>(R.id.gameAlertView)?.setTextColor(highlightColor)
                findViewById<AppCompatTextView>(R.id.gameAlertView)?.visibility = View.VISIBLE
            } else {
                findViewById<AppCompatTextView>(R.id.gameAlertView)?.visibility = View.GONE
            }
        } ?: run {
            findViewById<View>(R.id.homeTimeoutLayout).visibility = View.GONE
            findViewById<View>(R.id.awayTimeoutLayout).visibility = View.GONE
        }
    }

    /**
     * Lights the first num of the three icons, marks the rest off, then shows the row. A null or
     * non-numeric value counts as 3, so all are on; "1" gives on, off, off, while "0" or a
     * negative gives all off and anything above 3 gives all on.
     */
    private fun updateTimeouts(view: View, timeOutsRemaining: String?) {
        val num = timeOutsRemaining?.toIntOrNull() ?: 3

        view.findViewById<AppCompatImageView>(R.id.timeout1).setImageDrawable(AppCompatResources.getDrawable(context,
                if (num >= 1) R.drawable.timeout_on else R.drawable.timeout_off))
        view.findViewById<AppCompatImageView>(R.id.timeout2).setImageDrawable(AppCompatResources.getDrawable(context,
                if (num >= 2) R.drawable.timeout_on else R.drawable.timeout_off))
        view.findViewById<AppCompatImageView>(R.id.timeout3).setImageDrawable(AppCompatResources.getDrawable(context,
                if (num >= 3) R.drawable.timeout_on else R.drawable.timeout_off))

        view.visibility = View.VISIBLE
    }

    /**
     * Returns without changing anything if either team is missing. isScoreboardView only changes
     * how live scores are written: plain text assignment instead of changeText.
     */
    fun bindGame(game: Game, isScoreboardView: Boolean = false) {
        val homeTeam = game.homeTeam ?: return
        val awayTeam = game.awayTeam ?: return

        // Puts the uppercased location and name on two lines and applies spanSize 0.9f to the
        // location characters only; a 6-character location covers indices 0 to 6, leaving the
        // newline and the name at normal size. Locale.US keeps the uppercasing the same whatever
        // the device locale. maxLines is set to 2 only in this branch.
        if (Settings.instance.showLongTeamNames) {
            val awayTeamText = SpannableString("${awayTeam.location.uppercase(Locale.US)}\n${awayTeam.nameModified.uppercase(Locale.US)}")
            awayTeamText.spanSize(0.9f, 0, awayTeam.location.length)
            val homeTeamText = SpannableString("${homeTeam.location.uppercase(Locale.US)}\n${homeTeam.nameModified.uppercase(Locale.US)}")
            homeTeamText.spanSize(0.9f, 0, homeTeam.location.length)
            findViewById<AppCompatTextView>(R.id.awayTeamView)?.maxLines = 2
            findViewById<AppCompatTextView>(R.id.homeTeamView)?.maxLines = 2
            findViewById<AppCompatTextView>(R.id.awayTeamView)?.text = awayTeamText
            findViewById<AppCompatTextView>(R.id.homeTeamView)?.text = homeTeamText
        } else {
            findViewById<AppCompatTextView>(R.id.awayTeamView)?.text = awayTeam.nameModified
            findViewById<AppCompatTextView>(R.id.homeTeamView)?.text = homeTeam.nameModified
        }

        // Temporary teams get no click listener here.
        if (!homeTeam.isTemporary) {
            findViewById<LinearLayout>(R.id.homeLayout)?.setOnClickListener {
                TeamActivity.start(homeTeam.id, context)
            }
        }

        if (!awayTeam.isTemporary) {
            findViewById<LinearLayout>(R.id.awayLayout)?.setOnClickListener {
                TeamActivity.start(awayTeam.id, context)
            }
        }

        // A null logo leaves whatever image the view already holds.
        if (Settings.instance.showLogos) {
            homeTeam.logo(context, true)?.let {
                findViewById<AppCompatImageView>(R.id.homeLogoView)?.setImageDrawable(it)
            }

            awayTeam.logo(context, true)?.let {
                findViewById<AppCompatImageView>(R.id.awayLogoView)?.setImageDrawable(it)
            }
        } else {
            findViewById<ImageView>(R.id.homeLogoView).visibility = View.GONE
            findViewById<ImageView>(R.id.awayLogoView).visibility = View.GONE
        }

        // Records are written only when they differ from the current text; true asks
        // getRecordForGame for the home side and false for the away side. Preseason games hide
        // both records, and updateFootballStatus may hide them again afterwards.
        if (!game.isPreseason) {
            if (findViewById<AppCompatTextView>(R.id.homeExtraView)?.text != homeTeam.getRecordForGame(game, true)) {
                findViewById<TextView>(R.id.homeExtraView)?.text = homeTeam.getRecordForGame(game, true)
            }

            if (findViewById<AppCompatTextView>(R.id.awayExtraView)?.text != awayTeam.getRecordForGame(game, false)) {
                findViewById<TextView>(R.id.awayExtraView)?.text = awayTeam.getRecordForGame(game, false)
            }

            findViewById<TextView>(R.id.homeExtraView)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.awayExtraView)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.homeExtraView)?.visibility = View.GONE
            findViewById<TextView>(R.id.awayExtraView)?.visibility = View.GONE
        }

        // Upcoming games use INVISIBLE rather than GONE, so the score slots keep their space in
        // the layout.
        if (game.isLive) {
            if (isScoreboardView) {
                findViewById<TextView>(R.id.homeScoreView)?.text = game.homeScore.toString()
                findViewById<TextView>(R.id.awayScoreView)?.text = game.awayScore.toString()
            } else {
                findViewById<AppCompatTextView>(R.id.homeScoreView)?.changeText(game.homeScore.toString())
                findViewById<AppCompatTextView>(R.id.awayScoreView)?.changeText(game.awayScore.toString())
            }

            findViewById<TextView>(R.id.homeScoreView)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.awayScoreView)?.visibility = View.VISIBLE
        } else if (game.isComplete) {
            findViewById<TextView>(R.id.homeScoreView)?.text = game.homeScore.toString()
            findViewById<TextView>(R.id.awayScoreView)?.text = game.awayScore.toString()

            findViewById<TextView>(R.id.homeScoreView)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.awayScoreView)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.homeScoreView)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.awayScoreView)?.visibility = View.INVISIBLE
        }

        // Resets the status colour on every bind before the branches below may switch it to
        // highlightColor, so a highlight from an earlier game does not carry over. This first read
        // is also what fixes the colours that statusColors captures.
        findViewById<AppCompatTextView>(R.id.statusView)?.setTextColor(statusColors)
        // A live game matches none of these branches; its status text comes only from
        // updateFootballStatus.
        if (game.isScheduled) {
            // A TBD time shows the date with a "TBD" line, except for a second game, which gets
            // its own first line below instead.
            val start = if (game.isTimeTBD) {
                formatDate(game.start, context) + if (!game.isGame2) "\nTBD" else ""
            } else {
                formatDateTime(game.start, context)
            }.let {
                // Turns every space into a line break when the first break comes after the first
                // space: "Sep 10\nTBD" has the break at 6 and the space at 3, so it becomes
                // "Sep\n10\nTBD". Text with no break gives -1 on the left and is unchanged; text
                // with a break but no space has nothing to replace.
                if (it.indexOf("\n") > it.indexOf(" ")) it.replace(" ", "\n") else it
            }.let {
                if (game.isGame2) "Game ${game.gameNumber}\n$it" else it
            }

            findViewById<AppCompatTextView>(R.id.statusView)?.text = start
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE
        } else if (game.isComplete) {
            // The status text comes from statusDisplay, which is passed GameShare.shouldHideScores
            // for this game.
            findViewById<AppCompatTextView>(R.id.statusView)?.text = game.statusDisplay(context, GameShare.shouldHideScores(game))
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE

            hideBaseballField()
        } else if (game.isCancelledOrPostponed) {
            findViewById<AppCompatTextView>(R.id.statusView)?.text = game.statusDisplay(context, GameShare.shouldHideScores(game))
            findViewById<AppCompatTextView>(R.id.statusView)?.setTextColor(highlightColor)
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE

            hideBaseballField()
        } else if (game.isDelayed || game.isSuspended) {
            // Prefers a non-blank liveBase ticker and falls back to statusDisplay when the ticker
            // is null or blank.
            findViewById<AppCompatTextView>(R.id.statusView)?.text = if (game.liveBase?.ticker != null && !game.liveBase?.ticker.isNullOrBlank()) game.liveBase?.ticker else game.statusDisplay(context, GameShare.shouldHideScores(game))
            findViewById<AppCompatTextView>(R.id.statusView)?.setTextColor(highlightColor)
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE

            hideBaseballField()
        }

        // Runs last so the football status and the hidden records override what the steps above
        // set.
        updateFootballStatus(game)
    }
}
