package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.selterex.app.sharing.ThemeColors
import com.selterex.app.ui.decorators.SectionHeaderMarker
import com.selterex.library.base.model.PlayerStatRow
import com.selterex.library.base.model.stats.StatRow
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlin.math.roundToInt

class StatsScrollingHeaderDataRowView : FrameLayout,
	SectionHeaderMarker {
	
	
	private var fixedWidth = true

	private val dataLayout: LinearLayout
		get() = findViewById(R.id.dataLayout)
	
	constructor(
		context: Context,
		attrs: AttributeSet
	) : super(context, attrs)

	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyle: Int
	) : super(context, attrs, defStyle)

	// Reuses the existing cell at the index, or inflates a new one into the row
	private fun getCell(index: Int): TextView {
		val child = dataLayout.getChildAt(index)
		return child as? TextView ?: ThemeColors.inflate(
			LayoutInflater.from(context),
			R.layout.view_stats_scrollable_header_cell,
			dataLayout
		) as TextView
	}

	fun bindPlayerRow(row: PlayerStatRow, fixedWidth: Boolean) {
		fillCells(row.values ?: emptyList(), fixedWidth, 1)
	}

	// Shows the entries from offset on; surplus cells are removed
	private fun fillCells(tableHeaders: List<String>, fixedWidth: Boolean, offset: Int) {
		val widthChanged = this.fixedWidth != fixedWidth
		for (i in offset until tableHeaders.size) {
			getCell(i - offset).run {
				text = tableHeaders[i]
				// A cell inflated for a weighted row comes with the fixed width of its layout
				if (widthChanged || !fixedWidth) {
					layoutParams = if (fixedWidth) {
						LinearLayout.LayoutParams(resources.getDimension(R.dimen.stats_scrolling_col_width).roundToInt(), LinearLayout.LayoutParams.MATCH_PARENT)
					} else {
						LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
					}
					this@StatsScrollingHeaderDataRowView.fixedWidth = fixedWidth
				}

			}
		}

		// A header with no entries after offset keeps no cells
		val shown = maxOf(tableHeaders.size - offset, 0)
		if (dataLayout.childCount > shown) {
			dataLayout.removeViews(shown, dataLayout.childCount - shown)
		}

	}

	fun bindStatRow(row: StatRow, fixedWidth: Boolean) {
		val headerList = mutableListOf<String>()
		row.headers?.forEach {
			headerList.add(it.shortLabel ?: "")
		}

		fillCells(headerList, fixedWidth, 0)

	}
}
