/*
 * Binds one football scoring play into a row showing who scored, the score type and the
 * description. The team appears as a logo when the logo setting is on and the team yields one, and
 * otherwise as its short name. Exactly one of the two views is left visible.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.football.FootballPlay

class FootballScoringPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    lateinit var game: Game

    fun bindPlay(play: FootballPlay) {
        // Set only when a drawable is actually placed, so a null team or a null logo falls back to
        // the name.
        var hasLogo = false

        if (Settings.instance.showLogos) {
            play.team?.let {
                it.logo(context)?.let { logo ->
                    findViewById<AppCompatImageView>(R.id.logoView).setImageDrawable(logo)
                    hasLogo = true
                }
            }
        }

        val teamName = play.team?.shortName.orEmpty()
        findViewById<AppCompatTextView>(R.id.teamNameView).text = if (hasLogo) "" else teamName
        findViewById<AppCompatTextView>(R.id.teamNameView).visibility = if (hasLogo) View.GONE else View.VISIBLE
        findViewById<AppCompatImageView>(R.id.logoView).visibility = if (hasLogo) View.VISIBLE else View.GONE

        findViewById<AppCompatTextView>(R.id.scoreTypeView).text = play.scoreType
        findViewById<AppCompatTextView>(R.id.descriptionView).text = play.description
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
