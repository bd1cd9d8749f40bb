/*
 * Fills a header row of the multi-stat table from a StatCategories item and hides the number cell.
 * The first category becomes the row title, with "All" shown as "Leaders". The remaining
 * categories go into the cells after the first two children of layout, stopping when either the
 * columns or the categories run out.
 */
package com.selterex.app.ui.stats

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.view_stat_multi_header_row.view.*

class MultiStatsHeaderRow : FrameLayout {
    @SuppressLint("SetTextI18n")
    fun bindItem(item: StatCategories) {
        numberCell.visibility = View.GONE
        val stats = item.getCategories().orEmpty()
        if (stats.isNotEmpty()) {
            nameCell.text = if (stats[0] == "All") "Leaders" else stats[0]
            val lastStatIndex = stats.size - 1
            val lastColumnIndex = layout.childCount - 2
            // With 8 children and 5 categories, lastColumnIndex is 6 and lastStatIndex is 4, so
            // count is 4 and stats[1..4] fill children 2 to 5.
            val count = Math.min(lastColumnIndex, lastStatIndex)
            // Stat columns start at the third child; the first category is the row title.
            for (i in 0 until count) {
                // A child that is not a TextView is skipped, but its category is still used up,
                // because the stat index stays tied to the child position.
                val cell = layout.getChildAt(i + 2) as? TextView ?: continue
                cell.text = stats[i + 1]
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
