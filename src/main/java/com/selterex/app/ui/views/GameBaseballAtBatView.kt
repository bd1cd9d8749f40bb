/*
 * Fills an at-bat table with pitcher, batter and on-deck lines from a BaseballPlaysStatus, each
 * formatted with a theme-dependent grey.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TableLayout

import androidx.appcompat.widget.AppCompatTextView

import com.selterex.app.R
import com.selterex.app.sharing.ThemeColors
import com.selterex.library.base.model.baseball.BaseballPlaysStatus
import com.sports.scores.football.schedule.new_england.patriots.R.color

class GameBaseballAtBatView : TableLayout {

    /**
     * Resolved once at construction from a dark and light colour pair via ThemeColors.
     */
    private val textColor = ThemeColors.getColor(this, color.table_row_text_grey_dark, color.table_row_text_grey_light)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Every call rewrites all three rows; a missing player shows " -" so text from an earlier bind
     * is replaced.
     */
    fun bindStatus(status: BaseballPlaysStatus) {
        ThemeColors.setText(
            findViewById<AppCompatTextView>(R.id.pitcherView),
            status.pitcher?.atPlateLine(textColor) ?: " -"
        )
        ThemeColors.setText(
            findViewById<AppCompatTextView>(R.id.batterView),
            status.batter?.atPlateLine(textColor) ?: " -"
        )
        ThemeColors.setText(
            findViewById<AppCompatTextView>(R.id.ondeckView),
            status.onDeck?.atPlateLine(textColor) ?: " -"
        )
    }
}
