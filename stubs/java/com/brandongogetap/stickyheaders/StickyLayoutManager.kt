// Stand-in for the sticky-headers list library's StickyLayoutManager (not served): a vertical LinearLayoutManager that keeps the current section's header (the last StickyHeader item at or above the first visible row) drawn on top of the list, pushed up by the next header, and tells its listener when a header is attached or detached.
package com.brandongogetap.stickyheaders

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.brandongogetap.stickyheaders.exposed.StickyHeaderListener

open class StickyLayoutManager(context: Context?, private val headerHandler: StickyHeaderHandler) : LinearLayoutManager(context) {
    private var listener: StickyHeaderListener? = null
    private var recyclerView: RecyclerView? = null
    private var header: RecyclerView.ViewHolder? = null
    private var headerPosition = RecyclerView.NO_POSITION

    /**
     * The header is only painted over the list by this ItemDecoration, so it is not a child view
     * and takes no touches or clicks. The library instead adds the real header view to the
     * RecyclerView's parent.
     */
    private val headerDrawer = object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val view = header?.itemView ?: return
            val params = view.layoutParams
            view.measure(
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                    parent.paddingLeft + parent.paddingRight, params?.width ?: ViewGroup.LayoutParams.MATCH_PARENT),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0, params?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            var top = parent.paddingTop
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position > headerPosition && isHeader(position)) {
                    top = minOf(top, child.top - view.measuredHeight)
                    break
                }
            }
            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
    }

    fun setStickyHeaderListener(listener: StickyHeaderListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        view.addItemDecoration(headerDrawer)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(headerDrawer)
        header?.let { listener?.headerDetached(it.itemView, headerPosition) }
        header = null
        headerPosition = RecyclerView.NO_POSITION
        recyclerView = null
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // The header is rebound on every layout pass but only when it changes while scrolling, so
        // the attach and detach callbacks fire only when the header position changes.
        updateHeader(true)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        updateHeader(false)
        return scrolled
    }

    private fun isHeader(position: Int) = headerHandler.getAdapterData()?.getOrNull(position) is StickyHeader

    private fun updateHeader(rebind: Boolean) {
        val list = recyclerView ?: return
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return
        val first = findFirstVisibleItemPosition()
        var position = if (first == RecyclerView.NO_POSITION) RecyclerView.NO_POSITION else first
        while (position >= 0 && !(position < adapter.itemCount && isHeader(position))) position--
        if (position == headerPosition && !rebind) return
        val old = header
        if (position != headerPosition && old != null) listener?.headerDetached(old.itemView, headerPosition)
        if (position < 0) {
            header = null
        } else {
            val viewType = adapter.getItemViewType(position)
            val holder = old?.takeIf { it.itemViewType == viewType } ?: adapter.createViewHolder(list, viewType)
            adapter.bindViewHolder(holder, position)
            header = holder
            if (position != headerPosition) listener?.headerAttached(holder.itemView, position)
        }
        headerPosition = position
        list.invalidate()
    }
}
