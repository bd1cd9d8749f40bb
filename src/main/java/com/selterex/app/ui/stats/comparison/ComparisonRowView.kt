/*
 * Binds one comparison row into its views. The away value goes on the left and the home value on
 * the right, with "-" when a value is missing. A triangle marks the side that holds the advantage,
 * and two weighted bars scale to each side's share. Secondary rows get a grey label. Both label
 * colors are resolved once, when the view is constructed, from a dark and a light color resource.
 * Child views are cached by id in the same way as in the header row.
 */
package com.selterex.app.ui.stats.comparison

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.sharing.themedColor
import com.selterex.library.base.model.ComparisonRow
import com.sports.scores.football.schedule.new_england.patriots.R
import com.selterex.app.R as AppR

class ComparisonRowView : FrameLayout {
    private var viewCache: HashMap<Int, View?>? = null
    private val darkTextColor = themedColor(R.color.table_row_text_dark, R.color.table_row_text_light)
    private val greyTextColor = themedColor(R.color.table_row_text_grey_dark, R.color.table_row_text_grey_light)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun bindRow(row: ComparisonRow) {
        val centerTextView = findCachedView(AppR.id.centerTextView) as AppCompatTextView
        centerTextView.text = row.label ?: ""

        val leftTextView = findCachedView(AppR.id.leftTextView) as AppCompatTextView
        leftTextView.text = row.values?.away ?: "-"

        val rightTextView = findCachedView(AppR.id.rightTextView) as AppCompatTextView
        rightTextView.text = row.values?.home ?: "-"

        val leftTriangleImage = findCachedView(AppR.id.leftTriangleImage) as AppCompatImageView
        // homeAdvantage false shows only the left (away) triangle, and true shows only the right
        // one. A null value falls into else for both, so neither triangle shows.
        leftTriangleImage.visibility = when (row.homeAdvantage) {
            false -> View.VISIBLE
            else -> View.GONE
        }

        val rightTriangleImage = findCachedView(AppR.id.rightTriangleImage) as AppCompatImageView
        rightTriangleImage.visibility = when (row.homeAdvantage) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        val percents = row.percents
        // Each side pairs a bar with a spacer whose weights add up to 1, so the values are
        // expected to be fractions from 0 to 1. For example, away = 0.3 gives the bar weight 0.3
        // and the spacer 0.7, so the bar takes 30% of that side's width. With no percents the
        // whole border layout is made INVISIBLE rather than GONE, so the row keeps its height.
        if (percents != null) {
            val leftWeight = percents.away
            val leftParams = findCachedView(AppR.id.borderLeft)!!.layoutParams as LinearLayout.LayoutParams
            leftParams.weight = leftWeight
            // Assigning layoutParams back to the view, rather than only changing the weight field,
            // makes the view request a new layout so the new weight is applied.
            findCachedView(AppR.id.borderLeft)!!.layoutParams = leftParams

            val leftSpaceParams = findCachedView(AppR.id.spaceLeft)!!.layoutParams as LinearLayout.LayoutParams
            leftSpaceParams.weight = 1 - leftWeight
            findCachedView(AppR.id.spaceLeft)!!.layoutParams = leftSpaceParams

            val rightParams = findCachedView(AppR.id.borderRight)!!.layoutParams as LinearLayout.LayoutParams
            // A missing home share gives the bar weight 0 and the spacer weight 1, so no right bar
            // shows.
            rightParams.weight = row.percents?.home ?: 0f
            findCachedView(AppR.id.borderRight)!!.layoutParams = rightParams

            val rightSpaceParams = findCachedView(AppR.id.spaceRight)!!.layoutParams as LinearLayout.LayoutParams
            rightSpaceParams.weight = 1 - (row.percents?.home ?: 0f)
            findCachedView(AppR.id.spaceRight)!!.layoutParams = rightSpaceParams

            (findCachedView(AppR.id.borderLayout) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(AppR.id.borderLayout) as LinearLayout).visibility = View.INVISIBLE
        }

        // Every bind sets the label color, so a recycled view never keeps the grey of an earlier
        // secondary row.
        val secondary = row.isSecondaryRow
        (findCachedView(AppR.id.centerTextView) as AppCompatTextView).setTextColor(
            when {
                secondary -> greyTextColor
                else -> darkTextColor
            }
        )
    }

    fun findCachedView(id: Int): View? {
        val vc = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return vc[id] ?: findViewById<View>(id).also { vc[id] = it }
    }
}
