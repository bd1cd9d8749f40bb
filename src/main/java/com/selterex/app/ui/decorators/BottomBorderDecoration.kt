/*
 * Draws a thin line over the bottom edge of each visible RecyclerView row except stats header
 * rows, spanning the full screen width. The paint's color and width are set once at construction.
 * The default color resource is picked by AppHelper from a dark and a light border color.
 */
package com.selterex.app.ui.decorators

import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selterex.app.SportsApp
import com.selterex.app.ui.stats.player.StatsHeaderRowView
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.DisplayUtils
import com.sports.scores.football.schedule.new_england.patriots.R

class BottomBorderDecoration @JvmOverloads constructor(
        @ColorRes private val color: Int = AppHelper.instance.pickColorRes(R.color.standings_border_dark, R.color.standings_border_light),
        private val stroke: Float = 1f
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        paint.color = ContextCompat.getColor(SportsApp.appContext(), color)
        paint.strokeWidth = stroke
    }

    /**
     * The line is drawn stroke pixels above the child's bottom. With the default 1f it lands on
     * the row's last pixel row rather than in the gap below it.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount)
                .filterNot { parent.getChildAt(it) is StatsHeaderRowView }
                .map { parent.getChildAt(it) }
                .forEach { canvas.drawLine(0f, (it.bottom - stroke), DisplayUtils.instance.screenWidth().toFloat(), (it.bottom - stroke), paint) }
    }
}
