/*
 * Shows comparison rows in a vertical list. When a row is a header row it uses the header layout,
 * and otherwise the ordinary row layout. On attach, a second header view is inflated into the
 * parent FrameLayout above the list. update() puts the first row into it when that row is a header
 * row, and the attach does the same for rows set before it. The adapter reads the shared rows list,
 * which only update() replaces. The adapter is set up in onFinishInflate, so a table made from
 * code with no XML inflation has no adapter, and update() then only changes rows and the header.
 */
package com.selterex.app.ui.stats.comparison

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.sharing.inflateInto
import com.selterex.app.ui.decorators.MarginTopBottomDecoration
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.ComparisonRow
import com.sports.scores.football.schedule.new_england.patriots.R
import timber.log.Timber

class ComparisonTable : RecyclerView {
    private var rows: List<ComparisonRow> = emptyList()
    /**
     * This stays null unless the table is attached under a FrameLayout. Every use goes through ?.,
     * so the sticky header then does nothing.
     */
    private var headerView: ComparisonHeaderRowView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val parent = this.parent
        if (parent !is FrameLayout) {
            Timber.w("ComparisonTable parent isn't a FrameLayout, top header will not be sticky")
        } else if (headerView == null) {
            // The sticky header is placed in the parent FrameLayout, above the list
            (LayoutInflater.from(context)
                .inflateInto(R.layout.view_comparison_header_row, parent) as ComparisonHeaderRowView?)
                .let {
                    headerView = it
                }
            // Rows set before the attach bind the header now; it stays hidden unless a header row
            // comes first.
            update(rows)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val adapter = ListAdapter()

        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)

        // A 10dp value, converted to pixels, is the spacing passed to each item's decoration.
        val margin = DisplayUtils.instance.intDpToPixelsRounded(10)
        addItemDecoration(MarginTopBottomDecoration(0, margin))
    }

    fun update(newRows: List<ComparisonRow>) {
        rows = newRows

        // The whole list is replaced at once, so every item is redrawn rather than only the
        // changes.
        adapter?.notifyDataSetChanged()

        // An empty list or a first row with a false or null isHeaderRow hides the sticky header. A
        // header row is bound with isFirst = true, so the header has no top margin.
        when (newRows.firstOrNull()?.isHeaderRow) {
            true -> {
                headerView?.visibility = View.VISIBLE
                headerView?.bindRow(newRows.first(), isFirst = true)
            }

            else -> {
                headerView?.visibility = View.GONE
            }
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        /**
         * View type 1 marks header rows and 0 ordinary rows. onCreateViewHolder uses these numbers
         * to pick the layout.
         */
        override fun getItemViewType(position: Int): Int = when (rows[position].isHeaderRow) {
            true -> 1
            else -> 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutRes = when (viewType) {
                1 -> R.layout.view_comparison_header_row
                else -> R.layout.view_comparison_row
            }
            // The holder is an anonymous empty subclass because RecyclerView.ViewHolder is
            // abstract. All binding happens on the item view itself.
            return object : ViewHolder(
                LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            ) {}
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // A header row in the list gets the zero top margin only at position 0, and at any
            // other position it gets the 14dp gap.
            when (val view = viewHolder.itemView) {
                is ComparisonRowView -> view.bindRow(rows[position])
                is ComparisonHeaderRowView -> view.bindRow(rows[position], position == 0)
            }
        }
    }
}
