/*
 * A FrameLayout that draws a stats table as two side-by-side RecyclerViews: a label list and a
 * data list, where the data list sits in a horizontal scroll view. Both lists, their adapters and
 * their sticky-header layout managers read the one shared `items` list. setPlayerRows or
 * setStatRows replaces that list, wrapping header rows so they stick, decides from the first row
 * whether columns may scroll sideways, and refreshes both adapters. The two scroll listeners keep
 * the lists vertically aligned. onFinishInflate must have run first, because that is where
 * adapters and layout managers are attached.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.selterex.app.R
import com.selterex.app.ui.decorators.StatsTableDecoration
import com.selterex.app.ui.global.SportsHorizontalScrollView
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.PlayerStatRow
import com.selterex.library.base.model.StatRowItem
import com.selterex.library.base.model.stats.StatRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class StatsScrollingTable : FrameLayout {

    /**
     * Shared backing list for both adapters and both StickyHeaderHandler lambdas; assigning a new
     * list shows nothing until the adapters are notified.
     */
    var items: List<StatRowItem> = listOf()

    /**
     * When true, the data list wraps its content so it can scroll horizontally; when false, it is
     * fixed to the screen width minus the static columns. The setter needs the dataList view to
     * exist already.
     */
    var allowScroll = true
        set(value) {
            // Compared before assigning so the layout width is only touched on a real change.
            val changed = field != value
            field = value
            if (changed) {
                val staticWidth = this.resources.getDimension(com.sports.scores.football.schedule.new_england.patriots.R.dimen.stats_scrolling_static_columns_width_plus_margins).roundToInt()
                // Example: a screen width of 1080 px and a static width of 300 px give a fixed
                // data list width of 780 px.
                findViewById<RecyclerView>(R.id.dataList).layoutParams.width = if (value) LayoutParams.WRAP_CONTENT else DisplayUtils.Converter.getScreenWidth() - staticWidth
            }
        }

    /**
     * Makes indicateTableScrolls run its hint at most once for this view instance.
     */
    private var indicationStarted = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The hint coroutine runs in the given lifecycle scope, so it is cancelled along with that
     * lifecycle.
     */
    fun indicateTableScrolls(lifecycleScope: LifecycleCoroutineScope) {
        if (indicationStarted) return
        indicationStarted = true

        lifecycleScope.launch {
            withContext(Dispatchers.Main) { delay(1000) }

            // allowScroll is read after the delay, so a table whose rows made it non-scrolling
            // during the wait skips the hint.
            if (!allowScroll) return@launch

            // Scrolls right by dpToPx(60) px, waits 500 ms below, then scrolls back to 0, so the
            // user sees the columns move.
            findViewById<SportsHorizontalScrollView>(R.id.scrollView).smoothScrollTo(DisplayUtils.Converter.dpToPx(60), 0)

            withContext(Dispatchers.Main) { delay(500) }

            findViewById<SportsHorizontalScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
        }
    }

    fun setPlayerRows(rows: List<PlayerStatRow>) {
        // An empty list leaves the previous items and allowScroll untouched.
        if (rows.isEmpty()) return

        // Only the first row is checked: 7 values give true, 6 give false, and null values count
        // as 0, which gives false.
        allowScroll = (rows[0].values?.size ?: 0) > 6

        // Header rows are wrapped so the adapters pick header layouts and the sticky layout
        // managers see a StickyHeader; other rows are kept as they are.
        items = rows.map { row ->
            if (row.isHeader()) {
                PlayerStatRowHeader(row)
            } else {
                row
            }
        }

        // A full refresh of both lists, so labels and data stay row-aligned.
        findViewById<RecyclerView>(R.id.dataList)?.adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.labelList)?.adapter?.notifyDataSetChanged()
    }

    fun setStatRows(rows: List<StatRow>) {
        if (rows.isEmpty()) return

        // Stat rows are sized by their header count, not by their values.
        allowScroll = (rows[0].headers?.size ?: 0) > 6

        items = rows.map { row ->
            if (row.isHeader()) {
                StatRowHeader(row)
            } else {
                row
            }
        }
        findViewById<RecyclerView>(R.id.dataList)?.adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.labelList)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Mirrors data list scrolling onto the label list. The label list's own listener is removed
     * around scrollBy; otherwise that listener would scroll the data list again and the two would
     * keep echoing each other.
     */
    val dataListScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Mirror the scroll on the label list without echoing it back
            findViewById<RecyclerView>(R.id.labelList).removeOnScrollListener(labelListScrollListener)
            findViewById<RecyclerView>(R.id.labelList).scrollBy(dx, dy)
            findViewById<RecyclerView>(R.id.labelList).addOnScrollListener(labelListScrollListener)
        }
    }

    /**
     * Counterpart of dataListScrollListener, with the roles swapped.
     */
    val labelListScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            findViewById<RecyclerView>(R.id.dataList).removeOnScrollListener(dataListScrollListener)
            findViewById<RecyclerView>(R.id.dataList).scrollBy(dx, dy)
            findViewById<RecyclerView>(R.id.dataList).addOnScrollListener(dataListScrollListener)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Each handler lambda reads `items` when it is called, so it sees the list after
        // setPlayerRows or setStatRows replaces it.
        val stickyLayoutManager = StickyLayoutManager(this.context, com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler { items })
        findViewById<RecyclerView>(R.id.dataList).layoutManager = stickyLayoutManager
        findViewById<RecyclerView>(R.id.dataList).adapter = DataAdapter()
        findViewById<RecyclerView>(R.id.dataList).addItemDecoration(StatsTableDecoration(this.context))
        findViewById<RecyclerView>(R.id.dataList).addOnScrollListener(dataListScrollListener)

        findViewById<RecyclerView>(R.id.labelList).layoutManager = StickyLayoutManager(this.context, com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler { items })
        findViewById<RecyclerView>(R.id.labelList).adapter = LabelAdapter()
        findViewById<RecyclerView>(R.id.labelList).addItemDecoration(StatsTableDecoration(this.context))
        findViewById<RecyclerView>(R.id.labelList).addOnScrollListener(labelListScrollListener)

        // Only the data list's layout manager gets this listener; the label list's sticky headers
        // keep their inflated width.
        stickyLayoutManager.setStickyHeaderListener(object : com.brandongogetap.stickyheaders.exposed.StickyHeaderListener {
            override fun headerDetached(header: View?, headerPosition: Int) {
            }

            override fun headerAttached(header: View?, headerPosition: Int) {
                val staticWidth = this@StatsScrollingTable.resources.getDimension(com.sports.scores.football.schedule.new_england.patriots.R.dimen.stats_scrolling_static_columns_width_plus_margins).roundToInt()
                // The stuck header copy gets the same width rule as the data list in the
                // allowScroll setter, so it lines up with the rows under it.
                header?.layoutParams?.width = if (allowScroll) LayoutParams.WRAP_CONTENT else DisplayUtils.Converter.getScreenWidth() - staticWidth
            }
        })
    }

    /**
     * Builds the scrollable data cells. View type 1 is used for header wrappers and 0 for
     * everything else.
     */
    inner class DataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return when(items[position]) {
                is PlayerStatRowHeader, is StatRowHeader -> 1
                else -> 0
            }
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 1)
                com.sports.scores.football.schedule.new_england.patriots.R.layout.view_stats_scrollable_data_header_row
            else
                com.sports.scores.football.schedule.new_england.patriots.R.layout.view_stats_scrollable_data_row
            // A bare anonymous holder is enough, because binding goes straight through itemView.
            return object: RecyclerView.ViewHolder(LayoutInflater.from(this@StatsScrollingTable.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The as? casts skip binding without error if a layout's root is not the expected view
            // class. An item of any other StatRowItem type is left unbound.
            when (val item = items[position]) {
                is PlayerStatRowHeader -> { (holder.itemView as? StatsScrollingHeaderDataRowView)?.bindPlayerRow(item.row, allowScroll) }
                is StatRowHeader -> { (holder.itemView as? StatsScrollingHeaderDataRowView)?.bindStatRow(item.row, allowScroll) }
                is PlayerStatRow -> { (holder.itemView as? StatsScrollingDataRowView)?.setPlayerRow(item, allowScroll) }
                is StatRow -> { (holder.itemView as? StatsScrollingDataRowView)?.setStatRow(item, allowScroll) }
            }
        }
    }

    /**
     * Builds the fixed label column. It has the same type rules as DataAdapter, but its bind calls
     * do not take allowScroll.
     */
    inner class LabelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return when(items[position]) {
                is PlayerStatRowHeader, is StatRowHeader -> 1
                else -> 0
            }
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 1)
                com.sports.scores.football.schedule.new_england.patriots.R.layout.view_stats_scrollable_label_header_row
            else
                com.sports.scores.football.schedule.new_england.patriots.R.layout.view_stats_scrollable_label_row
            return object: RecyclerView.ViewHolder(LayoutInflater.from(this@StatsScrollingTable.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is PlayerStatRowHeader -> { (holder.itemView as? StatsScrollingHeaderLabelRowView)?.bindPlayerRow(item.row) }
                is StatRowHeader -> { (holder.itemView as? StatsScrollingHeaderLabelRowView)?.bindStatRow(item.row) }
                is PlayerStatRow -> { (holder.itemView as? StatsScrollingLabelRowView)?.bindPlayerRow(item) }
                is StatRow -> { (holder.itemView as? StatsScrollingLabelRowView)?.bindStatRow(item) }
            }
        }
    }

    /**
     * Wrapper that marks a StatRow as a sticky header for both the adapters and
     * StickyLayoutManager.
     */
    class StatRowHeader(val row: StatRow) : StatRowItem, com.brandongogetap.stickyheaders.exposed.StickyHeader {
        override fun isHeader(): Boolean = true
    }

    /**
     * Same wrapper, for player rows.
     */
    class PlayerStatRowHeader(val row: PlayerStatRow) : StatRowItem, com.brandongogetap.stickyheaders.exposed.StickyHeader {
        override fun isHeader(): Boolean = true
    }
}
