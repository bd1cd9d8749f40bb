/*
 * Adds top spacing above the first adapter item and bottom spacing below the last one, leaving
 * every other item with no offset; bot defaults to top.
 */
package com.selterex.app.ui.decorators

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MarginTopBottomDecoration @JvmOverloads constructor(private val top: Int, private val bot: Int = top) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A list with one item gets both margins, because position 0 is also itemCount - 1.
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) top else 0
        outRect.bottom = if (parent.getChildAdapterPosition(view) == state.itemCount - 1) bot else 0
    }
}
