/*
 * Displays one list of either stat-detail rows or top-stat rows, and keeps header rows pinned
 * while the list scrolls. Each update method replaces the shared rows list, wraps the rows that
 * report isHeader in an inner header class, stores the display settings, and refreshes the
 * adapter. The adapter and the sticky layout manager both read that same rows list.
 * onFinishInflate installs the adapter, so until it runs, updates store data but trigger no
 * refresh. The inner header classes also let binding tell header rows apart from plain rows.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.ui.decorators.StatsTableDecoration
import com.selterex.library.base.model.StatRowItem
import com.selterex.library.base.model.stats.StatRow
import com.selterex.library.base.model.stats.TopStat
import com.sports.scores.football.schedule.new_england.patriots.R

class SingleStatTable : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Read by both the adapter and the sticky header handler, and replaced as a whole by the
     * update methods rather than edited in place.
     */
    private var rows: List<StatRowItem> = listOf()
    private var showPlayerStats = true
    /**
     * Only used when binding top-stat rows.
     */
    private var category = ""
    /**
     * Only used when binding stat-detail rows.
     */
    private var statIndex = 0

    /**
     * Marks a header StatRow with StickyHeader so the layout manager pins it, and the adapter
     * unwraps statRow when binding.
     */
    inner class StatRowHeader(val statRow: StatRow) : StatRowItem, StickyHeader {
        override fun isHeader(): Boolean = true
    }

    inner class TopStatHeader(val topStat: TopStat) : StatRowItem, StickyHeader {
        override fun isHeader(): Boolean = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        this.adapter = StatsAdapter()
        val dataProvider = object : StickyHeaderHandler {
            // Reads the property on every call, so a later reassignment of rows is seen without
            // replacing the layout manager.
            override fun getAdapterData(): List<*> {
                return rows
            }
        }
        this.layoutManager = StickyLayoutManager(context, dataProvider)
        addItemDecoration(StatsTableDecoration(context))
    }

    // Create the basic adapter extending from RecyclerView.Adapter
    inner class StatsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // Only the header wrappers are left reporting true after an update maps the rows, so
            // type 1 always means a wrapper, and type 0 means a raw TopStat or StatRow.
            return if (rows[position].isHeader()) 1 else 0
        }

        override fun getItemCount(): Int {
            return rows.size
        }

        // Inflate the item layout and create the holder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)

            val rowView = if (viewType == 0) {
                inflater.inflate(R.layout.view_single_stat_row, parent, false)
            } else {
                inflater.inflate(R.layout.view_single_stat_header_row, parent, false)
            }

            // Return a new holder instance
            return object : RecyclerView.ViewHolder(rowView) {

            }
        }

        // Involves populating data into the item through holder
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            val item = rows[pos]

            // Each cast is a safe cast, so an item whose inflated root is not the expected view is
            // left unbound and no error is raised.
            when (item) {
                is TopStat -> {
                    (holder.itemView as? SingleStatRowView)?.bindClickable(
                        showPlayerStats, item, category
                    )
                }
                is TopStatHeader -> {
                    (holder.itemView as? SingleStatHeaderRow)?.bindClickable(
                        showPlayerStats, item.topStat, category
                    )
                }
                is StatRow -> {
                    (holder.itemView as? SingleStatRowView)?.bindRow(item, statIndex, pos)
                }
                is StatRowHeader -> {
                    (holder.itemView as? SingleStatHeaderRow)?.bindHeader(item.statRow, statIndex)
                }
            }
        }


    }

    fun updateForStatDetails(showingPlayers: Boolean, rows: List<StatRow>, index: Int) {
        // For example, rows [header, a, b] become [StatRowHeader(header), a, b]; the list size and
        // positions stay the same.
        this.rows = rows.map {
            if (it.isHeader()) StatRowHeader(it) else it
        }

        this.showPlayerStats = showingPlayers
        this.statIndex = index
        // The adapter is null before onFinishInflate, so the refresh is skipped; the stored rows
        // are still read once the adapter is attached.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Leaves statIndex unchanged, just as updateForStatDetails leaves category unchanged.
     */
    fun updateForTopStats(showingPlayers: Boolean, topStats: List<TopStat>, category: String) {
        this.rows = topStats.map {
            if (it.isHeader()) TopStatHeader(it) else it
        }
        this.showPlayerStats = showingPlayers
        this.category = category
        adapter?.notifyDataSetChanged()
    }
}
