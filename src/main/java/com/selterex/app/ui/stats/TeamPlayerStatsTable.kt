/*
 * Flattens header/value StatRow pairs into one list of section headers and per-stat label, rank
 * and value rows, and shows it with headers pinned by StickyLayoutManager. The adapter and the
 * sticky-header handler both read the shared rows field, which update replaces and then announces
 * with notifyDataSetChanged. Adapter, layout manager and decoration are set only in
 * onFinishInflate, which Android calls after inflating the view from XML.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.selterex.app.ui.decorators.StatsTableDecoration
import com.selterex.library.base.extensions.StringFormats
import com.selterex.library.base.model.StatRowItem
import com.selterex.library.base.model.stats.StatRow
import com.sports.scores.football.schedule.new_england.patriots.R

class TeamPlayerStatsTable : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Implementing StickyHeader is what lets StickyLayoutManager pin this row while its section
     * scrolls.
     */
    class HeaderRow(private val label: String) : StatRowItem, com.brandongogetap.stickyheaders.exposed.StickyHeader {
        override fun isHeader(): Boolean {
            return true
        }

        fun getLabel(): String {
            return label
        }
    }

    /**
     * One stat line: a long label, its formatted value, and the rank shown with an ordinal suffix.
     */
    class ValueRow(private val label: String, private val value: String, private val rank: Int) : StatRowItem {
        override fun isHeader(): Boolean {
            return false
        }

        fun getLabel(): String {
            return label
        }

        fun getValue(): String {
            return value
        }

        fun getRank(): Int {
            return rank
        }
    }

    /**
     * Replaced wholesale by update and never changed in place.
     */
    private var rows: List<StatRowItem> = emptyList()

    inner class StatsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return rows.size
        }

        override fun getItemViewType(position: Int): Int {
            // Type 1 means header and 0 means value; onCreateViewHolder picks the layout from this
            // code.
            return if (rows[position].isHeader()) 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A bare anonymous holder is enough because onBindViewHolder looks up the cells by id
            // on every bind.
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
                if (viewType==0) R.layout.view_team_player_stat_row else R.layout.view_single_stat_header_row,
                parent,
                false
            )) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            val row = rows[pos]
            if (row is ValueRow) {
                holder.itemView.findViewById<AppCompatTextView>(com.selterex.app.R.id.labelCell).text = row.getLabel()
                holder.itemView.findViewById<AppCompatTextView>(com.selterex.app.R.id.rankCell).text = StringFormats.withOrdinalSuffix(row.getRank())
                holder.itemView.findViewById<AppCompatTextView>(com.selterex.app.R.id.statCell).text = row.getValue()
            } else if (row is HeaderRow) {
                (holder.itemView as SingleStatHeaderRow).setLabel(row.getLabel())
            }
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter = StatsAdapter()
        layoutManager = StickyLayoutManager(
            context,
            object : com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler {
                // Returns the same rows the adapter shows, so the manager's header positions match
                // the adapter's positions.
                override fun getAdapterData(): List<Any> {
                    return rows
                }
            })
        addItemDecoration(
            StatsTableDecoration(context)
        )
    }

    fun update(rows: List<StatRow>) {
        val items = mutableListOf<StatRowItem>()
        // Input comes in pairs: a header row followed by its values row
        for (i in rows.indices step 2) {
            // A pair is kept only if a header row is followed by a value row with the same count.
            // With rows H,V,V,H,V, the pair at 0 is used, the V at 2 is skipped, and the H at 4
            // has no partner. The H at 3 is never checked.
            if (rows[i].isHeader() && i+1<rows.size && !rows[i+1].isHeader()
                && rows[i].headers?.size == rows[i+1].values?.size
            ) {
                // A null or blank category becomes the section title "Stat".
                val group = if (rows[i].category.isNullOrBlank()) "Stat" else rows[i].category ?: "Stat"
                items.add(HeaderRow(group))
                // If both headers and values are null, the sizes compare equal and the section
                // gets a header with no value rows.
                for (j in 0 until (rows[i].headers?.size ?: 0)) {
                    val cat = rows[i].headers?.get(j)?.longLabel ?: ""
                    // Missing values show as empty text and missing ranks as 0.
                    val value = rows[i+1].values?.get(j) ?: ""
                    val rank = rows[i+1].ranks?.get(j) ?: 0
                    items.add(ValueRow(cat, value, rank))
                }
            }
        }
        // The new list is assigned before the notify call, so the redraw reads the new rows.
        this.rows = items
        adapter?.notifyDataSetChanged()
    }

}
