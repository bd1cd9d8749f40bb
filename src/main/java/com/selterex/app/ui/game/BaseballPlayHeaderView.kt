/*
 * Fills an inning header row. The inning's long label goes on the left, and on the right either
 * the team's logo or its short name is shown, never both.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selterex.app.model.Settings
import com.selterex.library.base.model.baseball.Inning
import com.sports.scores.football.schedule.new_england.patriots.R

class BaseballPlayHeaderView: FrameLayout {
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    fun bindInning(inning: Inning) {
        findViewById<TextView>(R.id.leftTextView).text = inning.displayLong
        findViewById<TextView>(R.id.rightTextView).text = inning.team?.shortName ?: ""

        // drawn is true only when logos are enabled and both the team and its logo are non-null. A
        // null team or a null logo falls back to showing the short name.
        val drawn = if (Settings.getInstance().showLogos) {
            inning.team?.logo(context)?.let {
                findViewById<ImageView>(R.id.logoView).setImageDrawable(it)
                true
            } ?: false
        } else {
            false
        }

        // Both visibilities are set on every bind, so a reused header switches cleanly between the
        // logo and the name.
        findViewById<TextView>(R.id.rightTextView).visibility = if (drawn) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.logoView).visibility = if (drawn) View.VISIBLE else View.GONE
    }
}
