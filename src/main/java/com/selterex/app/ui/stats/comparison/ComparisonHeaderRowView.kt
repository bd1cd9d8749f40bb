/*
 * Fills a comparison header row's three text views with the row label and its away and home
 * values, and sets its top margin. Child views are looked up once per id and kept in a map that is
 * created on first use.
 */
package com.selterex.app.ui.stats.comparison

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.ComparisonRow

class ComparisonHeaderRowView : FrameLayout {
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Missing label or values show as empty text. isFirst picks the top margin: 0 when true,
     * otherwise 14dp rounded to pixels. The margin changes only when the current layout params are
     * MarginLayoutParams; any other params are left as they are.
     */
    fun bindRow(row: ComparisonRow, isFirst: Boolean) {
        val centerTextView = findCachedView(R.id.centerTextView) as AppCompatTextView
        centerTextView.text = row.label ?: ""

        val leftTextView = findCachedView(R.id.leftTextView) as AppCompatTextView
        leftTextView.text = row.values?.away ?: ""

        val rightTextView = findCachedView(R.id.rightTextView) as AppCompatTextView
        rightTextView.text = row.values?.home ?: ""

        when (val lp = this.layoutParams) {
            is ViewGroup.MarginLayoutParams ->
                lp.topMargin = if (isFirst) 0 else DisplayUtils.instance.intDpToPixelsRounded(14)
        }
    }

    fun findCachedView(id: Int): View? {
        val vc = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A null result from findViewById is stored, but the null check still fails on the next
        // call, so a missing id is searched for again every time.
        return vc[id] ?: findViewById<View>(id).also { vc[id] = it }
    }
}
