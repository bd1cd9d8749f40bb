/*
 * Binds one baseball play row. An outs line is added under the title when outs is known, and a
 * score line under the description when a score exists. The row is tinted when the play is marked
 * as scoring.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.selterex.app.SportsApp
import com.selterex.app.sharing.themeColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.baseball.BaseballPlay
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R

class BaseballPlayView: FrameLayout {
    /**
     * Resolved once at construction from the dark and light resources and reused on every bind.
     */
    private val scoreBackgroundColor: Int = themeColor(this, R.color.score_background_dark, R.color.score_background_light)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    fun bindPlay(play: BaseballPlay) {
        val outs = play.outs
        if (outs != null) {
            // The outs value is truncated with toInt. For example, 0 gives "No outs", 1 gives "1
            // Out" and 2 gives "2 Outs".
            val outsText = when (outs.toInt()) {
                0 -> "No outs"
                1 -> "1 Out"
                else -> "${outs.toInt()} Outs"
            }
            // The tablet flag selects the title variant. A null title becomes empty, so the outs
            // line and its styling start at index 1.
            val title = play.title(AppUtils.isTablet(SportsApp.getInstance())) ?: ""
            val spannable = SpannableStringBuilder(title + "\n" + outsText)
            // Styling starts at title.length + 1, just past the newline, so only the outs line is
            // restyled. With a 7-character title, the outs line starts at index 8.
            spannable.spanSize( 0.9f, title.length + 1)
            spannable.spanFont( "sans-serif-light", title.length + 1)
            findViewById<TextView>(R.id.titleView).text = spannable
        } else {
            // With no outs, the title is set directly and may be null.
            findViewById<TextView>(R.id.titleView).text = play.title(AppUtils.isTablet(SportsApp.getInstance()))
        }

        val score = play.score
        if (score != null) {
            val title = play.text(AppUtils.isTablet(SportsApp.getInstance())) ?: ""
            val spannable = SpannableStringBuilder(title + "\n" + "Score: $score")
            spannable.spanFont("sans-serif", title.length + 1)
            findViewById<TextView>(R.id.descriptionView).text = spannable
        } else {
            findViewById<TextView>(R.id.descriptionView).text = play.text(AppUtils.isTablet(SportsApp.getInstance()))
        }

        // Set on every bind, including transparent for plays that are not scoring, so a reused row
        // does not keep an old tint.
        this.setBackgroundColor(if (play.isScore) scoreBackgroundColor else Color.TRANSPARENT)
    }
}
