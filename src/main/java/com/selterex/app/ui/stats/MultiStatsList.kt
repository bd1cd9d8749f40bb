/*
 * Shows a sticky-header list that mixes StatCategories header rows with StatItemHolder player
 * rows. onFinishInflate builds the adapter and StickyLayoutManager and adds a bottom border
 * coloured for the current theme. update replaces the rows and redraws the whole list. The inner
 * adapter reads the outer rows field directly. adapter is lateinit, so calling update before
 * inflation finishes throws.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.AppConfig
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.sports.scores.football.schedule.new_england.patriots.R

class MultiStatsList : RecyclerView {

    private lateinit var adapter: StatsAdapter
    /**
     * Starts as one placeholder string, so the list is not empty. A string gets view type 0 and is
     * bound to nothing.
     */
    private var rows: List<*> = listOf("")

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter = StatsAdapter()
        setAdapter(adapter)
        // The adapter also acts as the StickyHeaderHandler, giving the layout manager the rows
        // through getAdapterData.
        this.layoutManager = StickyLayoutManager(context, adapter)
        val colorResId = if (AppConfig.isDarkTheme()) {
            R.color.standings_border_dark
        } else {
            R.color.standings_border_light
        }
        this.addItemDecoration(BottomBorderDecoration(colorResId))
    }

    fun update(rows: List<*>) {
        this.rows = rows
        // There is no diffing: every visible row is rebound after each update.
        adapter.notifyDataSetChanged()
    }

    inner class StatsAdapter : RecyclerView.Adapter<ViewHolder>(), StickyHeaderHandler {

        override fun getItemCount(): Int = rows.size

        /**
         * StatCategories items use the header layout (type 1). Any other item uses the player-row
         * layout (type 0).
         */
        override fun getItemViewType(position: Int): Int = when (rows[position]) {
            is StatCategories -> 1
            else -> 0
        }

        override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
            val itemView = holder.itemView
            val item = rows[pos]
            // Each check pairs a view class with an item class. When they don't match, nothing is
            // set and a recycled view keeps its earlier text.
            if (itemView is MultiStatsRowView && item is StatItemHolder) {
                itemView.bindItem(item)
            }
            if (itemView is MultiStatsHeaderRow && item is StatCategories) {
                itemView.bindItem(item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                // The anonymous subclasses are needed because RecyclerView.ViewHolder is abstract.
                0 -> object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_stat_multi_item_row, parent, false)) {}
                else -> object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_stat_multi_header_row, parent, false)) {}
            }
        }

        /**
         * Returns the same list the adapter shows, so header positions stay in step with the rows.
         */
        override fun getAdapterData(): List<*> = rows

    }
}
