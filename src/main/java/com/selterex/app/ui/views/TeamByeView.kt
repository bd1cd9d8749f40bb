/*
 * Shows a bye-week label by writing the localized week word, then the week number, into the
 * inflated time text view.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.selterex.app.R
import com.sports.scores.football.schedule.new_england.patriots.R as PatriotsR

class TeamByeView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun showWeek(week: Int) {
        // For week 9 this gives the week string, a space, then 9.
        val text = "${resources.getString(PatriotsR.string.week)} $week"
        findViewById<TextView>(R.id.timeTextView).text = text
    }
}
