/*
 * Shows the winning pitcher's stat line in a table and shows the losing and saving pitchers' rows
 * only when those pitchers are given.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.selterex.app.R
import com.selterex.app.sharing.ThemeColors
import com.selterex.library.base.model.baseball.Pitcher
import com.sports.scores.football.schedule.new_england.patriots.R.color

class GameBaseballNotablePitchersView : TableLayout {

    /**
     * The grey used for every stat line, chosen once from the theme's dark and light variants.
     */
    private val textColor = ThemeColors.getColor(
        this,
        color.table_row_text_grey_dark,
        color.table_row_text_grey_light
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The winner row is always made visible. The loser and save rows are set to GONE when null, so
     * binding again with fewer pitchers clears rows shown before, and their text is updated only
     * when the row is shown.
     */
    fun bindPitchers(winningPitcher: Pitcher, loser: Pitcher?, saver: Pitcher?) {
        findViewById<TableRow>(R.id.winnerRow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.winnerView).text = winningPitcher.statLine(textColor)

        if (loser != null) {
            findViewById<TableRow>(R.id.loserRow).visibility = View.VISIBLE
            findViewById<TextView>(R.id.loserView).text = loser.statLine(textColor)
        } else {
            findViewById<TableRow>(R.id.loserRow).visibility = View.GONE
        }

        if (saver != null) {
            findViewById<TableRow>(R.id.saveRow).visibility = View.VISIBLE
            findViewById<TextView>(R.id.saverView).text = saver.statLine(textColor)
        } else {
            findViewById<TableRow>(R.id.saveRow).visibility = View.GONE
        }
    }
}
