/*
 * Renders one football drive play as a row: clock and period, down and distance over yard line,
 * and the description. Each part goes into a child text view looked up by id, so bindPlay needs
 * the layout inflated first. onFinishInflate picks the border paint color, which onDraw uses to
 * draw a bottom rule.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.sharing.themeColor
import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.model.League
import com.selterex.library.base.model.football.FootballPlay
import com.sports.scores.football.schedule.new_england.patriots.R

class DrivePlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private var borderPaint: Paint = Paint()

    private val playSecondaryColor = themeColor(R.color.game_play_secondary_dark, R.color.game_play_secondary_light)
    private val scoreBackgroundColor = themeColor(R.color.score_background_dark, R.color.score_background_light)

    fun bindPlay(play: FootballPlay, league: Int) {
        val period = "${League.periodOrdinal(play.quarter, league)}"

        // College football rows show the period alone, while every other league stacks the game
        // clock above it.
        if (League.isCFB(league)) {
            findViewById<AppCompatTextView>(R.id.leftView).text = period
        } else {
            @Suppress("NAME_SHADOWING")
            val time = play.time.let { if (it.isNullOrBlank()) "0:00" else it }
            val left = SpannableString("$time\n$period").apply {
                // The offset is the index just past the newline; for clock 12:34 it is 6, the
                // first character of the period line.
                spanColor(playSecondaryColor, time.length + 1)
            }
            findViewById<AppCompatTextView>(R.id.leftView).text = left
        }

        // Missing values become empty strings, so the newline always stays and the offset below
        // can be 0.
        val downAndDistance = play.downAndDistance.orEmpty()
        val yardLine = play.yardLine.orEmpty()
        val center = SpannableString("$downAndDistance\n$yardLine").apply {
            spanColor(playSecondaryColor, downAndDistance.length)
        }
        findViewById<AppCompatTextView>(R.id.centerView).text = center

        findViewById<AppCompatTextView>(R.id.descriptionView).text = play.description

        // A null scoringPlay counts as non-scoring, and setting transparent clears a tint left by
        // an earlier bind of this view.
        setBackgroundColor(if (play.scoringPlay == true) scoreBackgroundColor else Color.TRANSPARENT)
    }

    /**
     * The line is drawn at height minus one so it lands on the view's last pixel row inside its
     * bounds.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bottom border line
        canvas.drawLine(0f, height - 1f, width.toFloat(), height - 1f, borderPaint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        borderPaint.color =
            ContextCompat.getColor(
                SportsApp.getAppContext(),
                if (AppConfig.isDarkTheme()) R.color.game_border_bottom_dark else R.color.game_border_bottom_light
            )
    }
}
