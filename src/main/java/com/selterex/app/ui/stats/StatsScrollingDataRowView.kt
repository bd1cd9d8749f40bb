/*
 * Lays out one text cell per value in a row. Existing TextView children are reused, missing cells
 * are inflated, and trailing extra cells are removed. The cells either share a fixed column width
 * or split the row width equally by weight.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.selterex.app.extensions.inflateChild
import com.selterex.library.base.model.PlayerStatRow
import com.selterex.library.base.model.stats.StatRow
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlin.math.roundToInt

class StatsScrollingDataRowView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Records the width mode that was last applied to the cells.
     */
    private var fixedWidth = true

    /**
     * Reuses the child at this index when it is a TextView, and otherwise inflates a new cell from
     * the layout.
     */
    private fun getOrCreateCell(index: Int): TextView {
        return (getChildAt(index) as? TextView) ?: run {
            val inflater = LayoutInflater.from(context)
            inflater.inflateChild(R.layout.view_stats_scrollable_cell, this) as TextView
        }
    }

    private fun updateCells(list: List<String>, fixedWidth: Boolean) {
        // Decided once so every cell gets the new layout params
        val widthChanged = this.fixedWidth != fixedWidth
        for (index in 0 until list.size) {
            val cell = getOrCreateCell(index)
            cell.text = list[index]

            // A cell inflated for a weighted row comes with the fixed width of its layout
            if (widthChanged || !fixedWidth) {
                cell.layoutParams = if (fixedWidth) {
                    LayoutParams(resources.getDimension(R.dimen.stats_scrolling_col_width).roundToInt(), LayoutParams.MATCH_PARENT)
                } else LayoutParams(
                    0, LayoutParams.MATCH_PARENT, 1f
                )
                // An empty list never reaches this line, so the stored mode stays as it was.
                this.fixedWidth = fixedWidth
            }
        }

        // For example, 7 children and 5 values remove the 2 children that start at index 5.
        if (childCount > list.size) {
            removeViews(list.size, (childCount - list.size))
        }
    }

    fun setPlayerRow(row: PlayerStatRow, fixedWidth: Boolean) {
        // Null values act as an empty list, which removes every cell.
        val list = row.values ?: listOf()
        updateCells(list, fixedWidth)
    }

    fun setStatRow(row: StatRow, fixedWidth: Boolean) {
        val list = row.values ?: listOf()
        updateCells(list, fixedWidth)
    }
}
