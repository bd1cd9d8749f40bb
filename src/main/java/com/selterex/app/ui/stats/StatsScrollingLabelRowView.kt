/*
 * Fills the fixed label column of a stats table body row with the row's player label, in a grey
 * taken from the theme, and hides the number cell in both binds.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.sharing.ThemeColors
import com.selterex.library.base.model.PlayerStatRow
import com.selterex.library.base.model.stats.StatRow
import com.sports.scores.football.schedule.new_england.patriots.R

class StatsScrollingLabelRowView : LinearLayout {
	constructor(
		context: Context,
		attrs: AttributeSet
	) : super(context, attrs)

	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyle: Int
	) : super(context, attrs, defStyle)

	
	/**
	 * Resolved once, when the view is built, from the two grey resources, and passed to each
	 * labelForTable call.
	 */
	val greyColor = ThemeColors.themeColor(this, R.color.table_row_text_grey_dark, R.color.table_row_text_grey_light)

	private val labelCell: AppCompatTextView
		get() = findViewById(R.id.labelCell)

	private val numberCell: AppCompatTextView
		get() = findViewById(R.id.numberCell)
	
	fun bindPlayerRow(row: PlayerStatRow) {
		val text: CharSequence = row.player?.labelForTable(greyColor) ?: ""
		labelCell.text = text
		numberCell.visibility = View.GONE
	}

	fun bindStatRow(row: StatRow) {
		// Stat rows show their player too, not a category as the header label row does; a row with
		// no player gets an empty label.
		labelCell.text = row.player?.labelForTable(greyColor) ?: ""
		
		numberCell.visibility = View.GONE
	}
}
