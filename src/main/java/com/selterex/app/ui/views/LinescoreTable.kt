/*
 * A three-row linescore table with header, away and home rows, filled column by column from a list
 * of LinescoreColumn. For each index, one column supplies the header label and the away and home
 * values. The existing cell at that index is reused; if there is none, a new one is inflated into
 * the row. Rows are looked up by id on every call, so the layout must contain all three.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import com.selterex.app.R
import com.selterex.app.sharing.inflateView
import com.selterex.library.base.model.LinescoreColumn

class LinescoreTable : TableLayout {

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  // Reuses the existing cell at this index, or inflates a new one into the row
  private fun ViewGroup.getOrInflateCell(index: Int): LinescoreCell =
      (getChildAt(index) as? LinescoreCell) ?: (LayoutInflater.from(this@LinescoreTable.context).inflateView(R.layout.view_linescore_cell, this) as LinescoreCell)

  /**
   * Cells past columns.size keep their old content, and an empty list changes nothing.
   */
  fun updateColumns(columns: List<LinescoreColumn>) {
    for (i in 0 until columns.size) {
      val column = columns[i]
      findViewById<TableRow>(R.id.headerRow).getOrInflateCell(i).update(column.label, column)
      // When a column has no values, both the away and the home cell get null text.
      findViewById<TableRow>(R.id.awayRow).getOrInflateCell(i).update(column.values?.away, column)
      findViewById<TableRow>(R.id.homeRow).getOrInflateCell(i).update(column.values?.home, column)
    }
  }
}
