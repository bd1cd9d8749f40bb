/*
 * Binds a hockey play into a row of team, time and description views, with two entry points that
 * share bindTeam. bindPlay emphasises the leading event text for penalties and scores, colors
 * penalties red and tints scoring rows. bindPlayWithScore emphasises any non-null event and adds
 * the running score under the time, leaving the background untouched.
 */
package com.selterex.app.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.selterex.app.model.Settings
import com.selterex.app.sharing.themeColor
import com.selterex.library.base.extensions.spanColorRange
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.model.Play
import com.sports.scores.football.schedule.new_england.patriots.R

class HockeyPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val scoreBackgroundColor = themeColor(R.color.score_background_dark, R.color.score_background_light)

    private fun bindTeam(play: Play) {
        findViewById<AppCompatTextView>(R.id.teamView).text = play.team?.shortName.orEmpty()

        var hasLogo = false
        // The logo replaces the short name only when the setting is on and the team returns a
        // drawable; the name is written anyway so it is ready whenever it is shown.
        if (Settings.instance.showLogos) {
            play.team?.let {
                it.logo(context)?.let { logo ->
                    findViewById<AppCompatImageView>(R.id.logoView).setImageDrawable(logo)
                    hasLogo = true
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.logoView).visibility = if (hasLogo) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.teamView).visibility = if (hasLogo) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun bindPlay(play: Play) {
        bindTeam(play)

        findViewById<AppCompatTextView>(R.id.timeView).text = play.timeDisplay

        val event = play.event
        // A null or blank event skips the spans, so plain plays and scores without an event show
        // unstyled text.
        if ((play.isPenalty || play.isScore) && !event.isNullOrBlank()) {
            findViewById<AppCompatTextView>(R.id.descriptionView).text =
                SpannableString(play.fullDescription).apply {
                    // The spans cover the first event.length characters, which relies on
                    // fullDescription beginning with the event text.
                    spanFont("sans-serif-medium", 0, event.length)
                    if (play.isPenalty) spanColorRange(ContextCompat.getColor(context, R.color.red), 0,
                        event.length)
                }
        } else {
            findViewById<AppCompatTextView>(R.id.descriptionView).text = play.fullDescription
        }

        setBackgroundColor(if (play.isScore) scoreBackgroundColor else Color.TRANSPARENT)
    }

    @SuppressLint("SetTextI18n")
    fun bindPlayWithScore(play: Play) {
        bindTeam(play)

        // Unlike bindPlay, this only excludes a null event, and the fallback shows description
        // rather than fullDescription.
        play.event?.let {
            findViewById<AppCompatTextView>(R.id.descriptionView).text = SpannableString(play.fullDescription).apply {
                spanFont("sans-serif-medium", 0, it.length)
            }
        } ?: run {
            findViewById<AppCompatTextView>(R.id.descriptionView).text = play.description
        }

        // With a score, the time view shows timeDisplay above the score; without one it shows the
        // raw time field.
        play.score?.let {
            findViewById<AppCompatTextView>(R.id.timeView).text = "${play.timeDisplay}\n$it"
        } ?: run {
            findViewById<AppCompatTextView>(R.id.timeView).text = play.time
        }
    }
}
