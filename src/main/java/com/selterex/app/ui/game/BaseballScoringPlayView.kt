/*
 * Builds a scoring play row in one text view. The first line holds the title and the score, joined
 * by a bullet, and the second line holds the play text. A team logo or the team's short name is
 * shown beside it.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selterex.app.SportsApp
import com.selterex.app.model.Settings
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.model.baseball.BaseballPlay
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R

class BaseballScoringPlayView: FrameLayout {
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    fun bindScoringPlay(play: BaseballPlay) {
        val builder = SpannableStringBuilder(play.title(AppUtils.isTablet(SportsApp.getInstance())) ?: "")
        play.score?.let {
            builder.apply {
                // The separator is added only after a non-blank title, so a play without a title
                // starts directly with "Score: ".
                if (builder.isNotBlank()) append("  •  ")
                append("Score: $it")
            }
        }
        // end is taken before the second line is appended, so the spanFont call styles only the
        // title and score line and leaves the play text alone.
        val end = builder.length
        builder.append("\n" + (play.text(AppUtils.isTablet(SportsApp.getInstance())) ?: ""))
        builder.spanFont("sans-serif", 0, end)

        findViewById<TextView>(R.id.descriptionView).text = builder

        val drawn = if (Settings.getInstance().showLogos) {
            play.team?.logo(context)?.let {
                findViewById<ImageView>(R.id.logoView).setImageDrawable(it)
                true
            } ?: false
        } else {
            false
        }

        // The name is written only when no logo was drawn. Otherwise teamView keeps its earlier
        // text but is hidden below.
        if (!drawn) {
            findViewById<TextView>(R.id.teamView).text = play.team?.shortName
        }

        findViewById<TextView>(R.id.teamView).visibility = if (drawn) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.logoView).visibility = if (drawn) View.VISIBLE else View.GONE
    }
}
