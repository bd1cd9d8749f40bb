/*
 * Frame layout that, once its children are inflated, paints itself in the current theme color and
 * sets up the nested search view to stay expanded, show a hint, and place a rounded background
 * behind its input area.
 */
package com.selterex.app.ui.global

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import com.selterex.app.R
import com.selterex.app.model.Settings

class SportsSearchLayout : FrameLayout {
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	override fun onFinishInflate() {
		super.onFinishInflate()

		setBackgroundColor(Settings.getInstance().theme.color)

		findViewById<SearchView>(R.id.searchView).apply {
			// Keeps the query field expanded instead of collapsing to an icon.
			setIconifiedByDefault(false)
			queryHint = "Search"
			(this@SportsSearchLayout.findViewById<ViewGroup>(androidx.appcompat.R.id.search_plate)?.parent as? ViewGroup)?.setBackgroundResource(com.sports.scores.football.schedule.new_england.patriots.R.drawable.background_search_rounded)
		}
	}
}
