/*
 * Fills the fixed label cell of a stats table header row, marked as a section header; both binds
 * set the label text and hide the number cell.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.ui.decorators.SectionHeaderMarker
import com.selterex.library.base.model.PlayerStatRow
import com.selterex.library.base.model.stats.StatRow

class StatsScrollingHeaderLabelRowView : FrameLayout,
	SectionHeaderMarker {

	private val labelCell: AppCompatTextView
		get() = findViewById(R.id.labelCell)

	private val numberCell: AppCompatTextView
		get() = findViewById(R.id.numberCell)
	
	constructor(
		context: Context,
		attrs: AttributeSet
	) : super(context, attrs)

	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyle: Int
	) : super(context, attrs, defStyle)

	fun bindPlayerRow(row: PlayerStatRow) {
		// Entry 0 is shown here, while the scrolling data row binds the same values from offset 1,
		// so the two views split one list.
		labelCell.text = row.values?.get(0) ?: ""

		numberCell.visibility = View.GONE
	}

	fun bindStatRow(row: StatRow) {
		labelCell.text = row.category
		
		numberCell.visibility = View.GONE
	}
}
