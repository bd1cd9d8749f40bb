/*
 * Header row of a standings table that reuses or creates text cells to show one header row's
 * values, and drops surplus cells left over from an earlier bind.
 */
package com.selterex.app.ui.standings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.extensions.inflateAndAdd
import com.selterex.library.base.model.StandingsRow
import com.sports.scores.football.schedule.new_england.patriots.R.layout

class StandingsHeaderRowView : LinearLayout {
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	/**
	 * Returns the existing child at index when it is a TextView; otherwise adds a new header cell
	 * through inflateAndAdd.
	 */
	private fun cellAt(index: Int): TextView {
		return getChildAt(index) as? TextView
			?: LayoutInflater.from(context).inflateAndAdd(layout.view_standings_header_cell, this)
	}

	fun bindRow(row: StandingsRow, showRank: Boolean) {
		val items = row.values ?: listOf()

		findViewById<AppCompatTextView>(R.id.rankCell).text = " "

		if (!items.isEmpty()) {
			findViewById<AppCompatTextView>(R.id.labelCell).text = items[0]
		}

		// The first value goes to the label cell, so value i lands in child i + 1; with four
		// values, children 2 to 4 are filled and every child after child 4 is removed.
		for (i in 1 until items.size) {
			cellAt(i + 1).text = items[i]
		}

		// Remove extras
		if (childCount > items.size + 1) {
			removeViews(items.size + 1, childCount - (items.size + 1))
		}

		findViewById<AppCompatTextView>(R.id.rankCell).visibility = if (showRank) View.VISIBLE else View.GONE
	}
}
