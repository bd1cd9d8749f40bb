/*
 * Provides a section header for single-stat lists, showing a stat's long label and, for top stats,
 * a "View More..." link. The label is looked up in row.headers at a column index. When headers is
 * null the label is empty, but an index past the end throws. bindClickable binds the header and
 * makes a tap open StatDetailActivity.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selterex.app.sharing.setDelayedClickListener
import com.selterex.app.ui.activities.StatDetailActivity
import com.selterex.app.ui.decorators.SectionHeaderMarker
import com.selterex.library.base.model.stats.StatRow
import com.selterex.library.base.model.stats.TopStat
import kotlinx.android.synthetic.main.view_single_stat_header_row.view.*

class SingleStatHeaderRow : FrameLayout, SectionHeaderMarker {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun bindHeader(row: StatRow, index: Int) {
        labelCell.text = row.headers?.get(index)?.longLabel.orEmpty()
    }

    fun bindTopStat(row: TopStat) {
        // A TopStat carries its own row and column index, so no separate index argument is needed
        // here.
        labelCell.text = row.row.headers?.get(row.statIndex)?.longLabel.orEmpty()
        moreCell.text = "View More..."
    }

    fun setLabel(label: String) {
        labelCell.text = label
    }

    // The clickable flag does not change this view. It is only passed on to
    // StatDetailActivity.start, together with the category and the stat's column index.
    fun bindClickable(clickable: Boolean, row: TopStat, category: String) {
        bindTopStat(row)
        this.setDelayedClickListener {
            StatDetailActivity.start(clickable, category, row.statIndex, context)
        }
    }

}
