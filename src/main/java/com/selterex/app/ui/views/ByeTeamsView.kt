/*
 * Shows the names of the given teams as one comma-separated string in its byeTeamsView child.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.selterex.app.R as AppR
import com.selterex.library.base.model.data.TeamViewModel

class ByeTeamsView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Ids the model cannot resolve are filtered out first, so they leave no blank entries or
     * doubled separators. Given [1, 99, 2] with 99 unknown, the result reads "A, B".
     */
    fun update(teamIds: List<Int>, model: TeamViewModel) {
        findViewById<TextView>(AppR.id.byeTeamsView).text =
            teamIds
                .filter { model.team(it) != null }
                .joinToString(", ") { model.team(it)?.nameModified ?: "" }
    }
}
