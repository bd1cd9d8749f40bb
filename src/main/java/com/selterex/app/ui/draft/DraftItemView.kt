/*
 * Binds one DraftPick to a row whose pickNumber, teamIcon, teamName and draftChoice views are
 * looked up by id on each bind. Assigning pick calls bindPick, which builds two-line
 * SpannableStrings with the text on each side of the line break styled apart. It also fills or
 * hides the logo according to Settings and sets a click target only for drafted picks. formatInfo
 * sits in the companion object, so DraftNextPreviousView renders player details the same way.
 */
package com.selterex.app.ui.draft

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.DraftPick

class DraftItemView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The setter binds at once. A null value is stored but leaves the views showing whatever was
     * bound before.
     */
    var pick: DraftPick? = null
        set(value) {
            field = value
            if (value !== null)
                bindPick(value)
        }

    /**
     * Binds a pick
     */
    private fun bindPick(pick: DraftPick) {
        // pick numbers
        if (pick.roundPick != pick.overallPick) {
            // For example, roundPick 5 and overallPick 37 give "5\n37" with ltIx 1. That break
            // index is the boundary passed to the size and themed-colour spans, so the round
            // number and the overall number are styled apart. Equal numbers, such as 3 and 3, take
            // the else branch and show only "3".
            val ts = SpannableString("${pick.roundPick}\n${pick.overallPick}")
            val ltIx = ts.indexOf("\n")
            ts.spanSize(0.70f, ltIx)
            ts.spanColor(
                AppHelper.getThemedColor(
                    com.sports.scores.football.schedule.new_england.patriots.R.color.game_record_dark,
                    com.sports.scores.football.schedule.new_england.patriots.R.color.game_record_light
                ),
                ltIx
            )

            findViewById<AppCompatTextView>(R.id.pickNumber).text = ts

        } else {
            findViewById<AppCompatTextView>(R.id.pickNumber).text = pick.roundPick.toString()
        }

        // icon
        if (Settings.instance.showLogos)
            // Whether the logo shows depends on a global setting read at each bind, not on state
            // kept in this view.
            findViewById<AppCompatImageView>(R.id.teamIcon).setImageDrawable(pick.team?.logo(context))
        else
            findViewById<AppCompatImageView>(R.id.teamIcon).visibility = View.GONE

        // team name
        val fromTeam = pick.fromTeam
        if (fromTeam !== null) {
            // A pick with a fromTeam gets a second, lighter and smaller line naming that team
            // after the symbol. ltIx again marks where the first line ends.
            val ts = SpannableString("${pick.team?.nameModified}\n\u21c6\ufe0e ${fromTeam.nameModified}")
            val ltIx = ts.indexOf("\n")
            ts.spanFont("sans-serif-light", ltIx)
            ts.spanSize(0.80f, ltIx)

            findViewById<AppCompatTextView>(R.id.teamName).text = ts

        } else {
            findViewById<AppCompatTextView>(R.id.teamName).text = pick.team?.nameModified
        }

        // player +  info
        findViewById<AppCompatTextView>(R.id.draftChoice).text = if (pick.drafted) formatInfo(pick) else ""
        if (pick.drafted)
            // Only drafted picks open the detail screen, keyed by overallPick. Otherwise the
            // listener is removed so an earlier drafted binding does not leave one behind.
            setOnClickListener { DraftPickDetailActivity.start(pick.overallPick, context) }
        else
            setOnClickListener(null)
    }

    companion object {
        fun formatInfo(pick: DraftPick): SpannableString {
            // This is the same two-line pattern: the name on the first line, and position and
            // school on the second. ltIx is the first line break, so the light font and the 0.88
            // size are bounded by it.
            val ts = SpannableString("${pick.name}\n${pick.position} • ${pick.school}")
            val ltIx = ts.indexOf("\n")
            ts.spanFont("sans-serif-light", ltIx)
            ts.spanSize(0.88f, ltIx)

            return ts
        }
    }
}
