/*
 * Shows one DraftPick as the previous pick when it is drafted, or the next pick when it is not,
 * using the teamIcon, teamName and infoView ids. Setting pick binds at once, and a null value
 * leaves the views unchanged. bindPick chooses a heading by the drafted flag and hands drafted
 * player details to DraftItemView.formatInfo, so both views format them alike.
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
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.model.DraftPick

class DraftNextPreviousView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var pick: DraftPick? = null
        set(value) {
            field = value
            if (value !== null)
                bindPick(value)
        }

    /**
     * Applies a medium font from index 0 to the first line break, so only the heading label such
     * as "Next Pick" is emphasised and the team name after it stays plain.
     */
    private fun String.buildTitleSpan(): SpannableString {
        val ts = SpannableString(this)
        ts.spanFont("sans-serif-medium", 0, ts.indexOf("\n"))
        return ts
    }

    /**
     * Binds a pick
     */
    private fun bindPick(pick: DraftPick) {
        // icon
        if (Settings.instance.showLogos)
            findViewById<AppCompatImageView>(R.id.teamIcon).setImageDrawable(pick.team?.logo(context))
        else
            findViewById<AppCompatImageView>(R.id.teamIcon).visibility = View.GONE

        // chosen or next picking
        if (pick.drafted) {
            findViewById<AppCompatTextView>(R.id.teamName).text = "Previous Pick\n${pick.team?.nameModified}".buildTitleSpan()
            findViewById<AppCompatTextView>(R.id.infoView).text = DraftItemView.formatInfo(pick)

        } else {
            findViewById<AppCompatTextView>(R.id.teamName).text = "Next Pick\n${pick.team?.nameModified}".buildTitleSpan()
            // Undrafted picks have no player yet, so this line shows round and pick numbers
            // instead; with roundPick 5 it ends "Pick 5". The light font is applied with no bounds
            // given.
            findViewById<AppCompatTextView>(R.id.infoView).text =
                SpannableString("Round ${pick.roundDisplay}, Pick ${pick.roundPick}").apply { spanFont("sans-serif-light") }
        }
    }
}
