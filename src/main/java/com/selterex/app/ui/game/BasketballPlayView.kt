/*
 * Fills a basketball play row with the clock, the description and the team abbreviation, and shows
 * either the team logo or the abbreviation. Scoring plays get a theme-dependent background tint.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selterex.app.model.Settings
import com.selterex.app.sharing.themeColor
import com.selterex.library.base.model.Play
import com.sports.scores.football.schedule.new_england.patriots.R

class BasketballPlayView: FrameLayout {
    private val scoreBackgroundColor: Int = themeColor(this, R.color.score_background_dark, R.color.score_background_light)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    fun bindPlay(play: Play) {
        // takeIf runs on this view. A null or blank play time shows "0:00".
        findViewById<TextView>(R.id.timeView).text = takeIf { !play.time.isNullOrBlank() }?.let { play.time } ?: "0:00"
        findViewById<TextView>(R.id.descriptionView).text = play.description ?: ""
        // The abbreviation is always written, even when the logo hides it.
        findViewById<TextView>(R.id.teamView).text = play.team?.shortNameMax5 ?: ""

        val drawn = if (Settings.getInstance().showLogos) {
            play.team?.logo(context)?.let {
                findViewById<ImageView>(R.id.logoView).setImageDrawable(it)
                true
            } ?: false
        } else {
            false
        }

        // The logo shows exactly when drawn is true, and the abbreviation shows in every other
        // case.
        findViewById<ImageView>(R.id.logoView).visibility = if (drawn) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.teamView).visibility = if (!drawn) View.VISIBLE else View.GONE

        setBackgroundColor(if (play.isScore) scoreBackgroundColor else Color.TRANSPARENT)
    }
}
