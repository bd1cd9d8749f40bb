/*
 * Decorates a stats table list. Rows tagged with SectionHeaderMarker get extra top spacing, the
 * last item gets bottom spacing, and a divider is drawn over the bottom edge of each row. Dividers
 * are skipped on header rows and on the row directly above a header, so section breaks show as
 * gaps rather than lines. The spacing is 10 dp, converted to pixels once at construction.
 */
package com.selterex.app.ui.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.DisplayUtils
import com.sports.scores.football.schedule.new_england.patriots.R

class StatsTableDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()
    private val stroke: Float = 1f
    private val bottomPadding = DisplayUtils.instance.dpToPx(10)

    init {
        paint.color = ContextCompat.getColor(context, AppHelper.instance.pickColorRes(R.color.standings_border_dark, R.color.standings_border_light))
        paint.strokeWidth = stroke
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = if (parent.getChildAdapterPosition(view) == state.itemCount - 1) bottomPadding else 0
        // The first item gets no top spacing even when it is a header, so a leading header sits
        // flush at the top of the list.
        outRect.top = if (parent.getChildAdapterPosition(view) != 0 && view is SectionHeaderMarker) bottomPadding else 0
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount)
                .filterNot { parent.getChildAt(it) is SectionHeaderMarker || parent.getChildAt(it + 1) is SectionHeaderMarker }
                .map { parent.getChildAt(it) }
                .forEach { canvas.drawLine(it.left.toFloat(), (it.bottom - stroke), it.right.toFloat(), (it.bottom - stroke), paint) }
    }
}
