/*
 * Draws a football drive onto a field layout: end zones in team colours with short labels, a
 * possession indicator, a drive-progress bar and a first-down line. bindGame and bindFieldInfo
 * store the game and field data and the live flag, then computeScale turns the available width
 * into pixels before updateField redraws. setOverallWidth rescales from a given width and redraws.
 * Every redraw hides the three markers first and shows again only those whose data is present. All
 * offsets are measured from the start side when the home team has the ball and from the end side
 * otherwise.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.selterex.app.R
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.football.FootballFieldInfo
import com.sports.scores.football.schedule.new_england.patriots.R.dimen
import com.sports.scores.football.schedule.new_england.patriots.R.drawable
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class FootballFieldView : FrameLayout {

    companion object {
        /**
         * Pixel threshold a drive must exceed before its bar is drawn; also used to offset the
         * indicator and to trim backward drives.
         */
        private val MIN_DRIVE_LENGTH = DisplayUtils.Converter.dpToPx(3)
    }

    private var game: Game? = null
    private var fieldInfo: FootballFieldInfo? = null
    /**
     * Pixel width of the playing area between the two end zones; percentToPixels scales every
     * field position against it.
     */
    private var fieldWidth = 0
    private var overallWidth = 0
    /**
     * Used only to turn yardsToGo into a pixel width for the first-down line.
     */
    private var pixelsPerPercent = 0.0
    /**
     * True after bindGame and false after bindFieldInfo; when false, end zone colouring and the
     * first-down line are skipped.
     */
    private var isLive = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // Converts a percentage of the playing area into pixels.
    private fun percentToPixels(percent: Int?): Int? =
        percent?.let { (it / 100f * fieldWidth).toInt() }

    /**
     * Takes overallWidth, or the screen width if it is unset, and subtracts both end zones and the
     * margins. For example, 1000 px overall with 60 px end zones and 40 px of margins gives
     * fieldWidth 840 and pixelsPerPercent 8.4.
     */
    private fun computeScale(margins: Int) {
        fieldWidth = (if (overallWidth > 0) overallWidth else DisplayUtils.Converter.screenWidth()) -
                ((context.resources.getDimension(dimen.football_field_endzone_width) * 2).roundToInt() +
                margins)
        pixelsPerPercent = fieldWidth.toFloat() / 100.0
    }

    // Anchors the view to the start or end side with the given margin.
    private fun positionView(view: View, margin: Int, fromStart: Boolean) {
        // The margin goes on the anchored side and the other side is set to 0, so an earlier
        // margin from the opposite side is not kept.
        val leftMargin: Int
        val rightMargin: Int
        val gravity: Int
        if (fromStart) {
            leftMargin = margin
            rightMargin = 0
            gravity = Gravity.START
        } else {
            leftMargin = 0
            rightMargin = margin
            gravity = Gravity.END
        }
        // Changes the view's existing FrameLayout params in place rather than building new ones.
        val params = view.layoutParams as LayoutParams
        params.leftMargin = leftMargin
        params.rightMargin = rightMargin
        params.gravity = gravity or Gravity.CENTER
    }

    private fun updateField() {
        // Hiding every marker first means any early return below leaves no stale marker from an
        // earlier bind.
        findViewById<ImageView>(R.id.indicator).visibility = View.GONE
        findViewById<View>(R.id.driveProgress).visibility = View.GONE
        findViewById<View>(R.id.firstDownLine).visibility = View.GONE

        val currentGame = game ?: return
        val homeTeam = currentGame.homeTeam ?: return
        val awayTeam = currentGame.awayTeam ?: return

        // In live mode each label is the first three characters of the short name, trimmed; for
        // example "Patriots" becomes "Pat".
        if (isLive) {
            findViewById<FrameLayout>(R.id.homeEndZone).setBackgroundColor(homeTeam.colorInt)
            findViewById<FrameLayout>(R.id.awayEndZone).setBackgroundColor(awayTeam.colorInt)

            findViewById<TextView>(R.id.homeEndZoneText).text = homeTeam.shortName
                .substring(0, min(homeTeam.shortName.length, 3))
                .trim()
            findViewById<TextView>(R.id.awayEndZoneText).text = awayTeam.shortName
                .substring(0, min(awayTeam.shortName.length, 3))
                .trim()
        }

        // Falls back to the full screen width when scaling left no positive width.
        if (this.fieldWidth <= 0) {
            this.fieldWidth = DisplayUtils.Converter.screenWidth()
        }

        val fieldInfo = fieldInfo ?: return
        if (fieldInfo.hideField) {
            return
        }

        val possessionTeam = fieldInfo.possessionTeam ?: return

        // A touchdown puts the ball at pixel 0; otherwise a missing yardsFromGoalEnd stops the
        // drawing.
        val endYards = if (fieldInfo.isTouchdown) 0 else percentToPixels(fieldInfo.yardsFromGoalEnd) ?: return

        // A missing start falls back to the end position, which gives a drive of length 0, so no
        // bar is drawn.
        val yardsFromGoalStart = percentToPixels(fieldInfo.yardsFromGoalStart) ?: endYards

        // A touchdown with no distance covered draws nothing.
        if (fieldInfo.isTouchdown && yardsFromGoalStart == endYards) {
            return
        }

        val isHomePossession = possessionTeam.id == currentGame.homeId
        // True when the ball finished farther from the anchored side than it started.
        val isForward = endYards > yardsFromGoalStart

        findViewById<ImageView>(R.id.indicator).background = AppCompatResources.getDrawable(
            context,
                if (isHomePossession) drawable.ic_indicator_left else drawable.ic_indicator_right
        )

        findViewById<View>(R.id.driveProgress).background = AppCompatResources.getDrawable(
            context,
                if (isHomePossession) drawable.field_progress_left else drawable.field_progress_right
        )

        // With fieldWidth 800, a start of 20% (160 px) and an end of 45% (360 px) give a 200 px
        // bar starting at x 160. A backward drive loses MIN_DRIVE_LENGTH from its length and its
        // start moves inward by that amount.
        var driveLength = abs(yardsFromGoalStart - endYards)
        if (driveLength > MIN_DRIVE_LENGTH) {
            var driveStartX = min(endYards, yardsFromGoalStart)
            if (!isForward) {
                driveLength -= MIN_DRIVE_LENGTH
                driveStartX += MIN_DRIVE_LENGTH
            }

            positionView(findViewById<View>(R.id.driveProgress), driveStartX, isHomePossession)
            findViewById<View>(R.id.driveProgress).layoutParams.width = driveLength
            findViewById<View>(R.id.driveProgress).visibility = View.VISIBLE
        }

        // The indicator is placed MIN_DRIVE_LENGTH before the ball's position and is shown even
        // when the drive is too short for a bar.
        positionView(
            findViewById<ImageView>(R.id.indicator),
            endYards - MIN_DRIVE_LENGTH,
            isHomePossession
        )
        findViewById<ImageView>(R.id.indicator).visibility = View.VISIBLE

        // Non-live views stop here, so they never show a first-down line.
        if (!isLive) {
            return
        }

        // yardsToGo is scaled as a percentage of the field. For example, 10 × 8.0 pixelsPerPercent
        // gives 80 px; with endYards 360 the line sits at x 280.
        val yardsToGoWidth = ((fieldInfo.yardsToGo ?: 0) * this.pixelsPerPercent).toInt()
        // Goal-to-go situations get no line, and a line that would fall before x 0 is skipped.
        if (!fieldInfo.isAndGoal && yardsToGoWidth > 0) {
            val firstDownX = endYards - yardsToGoWidth
            if (firstDownX >= 0) {
                positionView(findViewById<View>(R.id.firstDownLine), firstDownX, isHomePossession)
                findViewById<View>(R.id.firstDownLine).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Live field info may be null, in which case only the end zones are coloured.
     */
    fun bindGame(game: Game, margins: Int = 0) {
        this.game = game
        this.fieldInfo = game.footballLive?.fieldInfo
        this.isLive = true

        computeScale(margins)
        updateField()
    }

    /**
     * Uses no margins and the non-live mode.
     */
    fun bindFieldInfo(fieldInfo: FootballFieldInfo, game: Game) {
        this.game = game
        this.fieldInfo = fieldInfo
        this.isLive = false

        computeScale(0)
        updateField()
    }

    /**
     * Subtracts only the end zones, not any margins. Later binds reuse this width through
     * computeScale.
     */
    fun setOverallWidth(width: Int) {
        this.overallWidth = width
        this.fieldWidth =
            width - (resources.getDimension(dimen.football_field_endzone_width) * 2).toInt()
        this.pixelsPerPercent = this.fieldWidth.toFloat() / 100.0
        updateField()
    }
}
