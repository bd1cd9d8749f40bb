/*
 * Standings row that fills its label, rank and stat cells from a StandingsRow, decorates the label
 * with an optional logo and favorite star, picks a background, and opens the team screen on tap.
 * StandingsTable reuses these views, so every bind resets the cells, drawables, background and
 * click listener, and nothing from a previous row remains.
 */
package com.selterex.app.ui.standings

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.extensions.inflateAndAdd
import com.selterex.app.extensions.themedColor
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.StandingsRow
import com.selterex.library.base.model.Team
import com.sports.scores.football.schedule.new_england.patriots.R.color
import com.sports.scores.football.schedule.new_england.patriots.R.drawable
import com.sports.scores.football.schedule.new_england.patriots.R.layout

class StandingsRowView : LinearLayout {
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	private val playoffColor = themedColor(color.playoff_background_dark, color.playoff_background_light)
	private val highlightColor = themedColor(color.blue_highlight_background_dark, color.blue_highlight_background_light)
	private val logoSize = DisplayUtils.instance.intDpToPixelsRounded(15)
	private val favoriteSize = DisplayUtils.instance.intDpToPixelsRounded(14)
	/**
	 * Child index that receives the first stat value; with three values, children 2, 3 and 4 are
	 * filled and any later children are removed in bindRow.
	 */
	private val firstStatColumn = 2

	private fun cellAt(index: Int): TextView {
		return getChildAt(index) as? TextView
			?: LayoutInflater.from(context).inflateAndAdd(layout.view_standings_cell, this)
	}

	fun bindRow(row: StandingsRow, showRank: Boolean, highlighted: Boolean) {
		// A missing rank becomes 0, which blanks the rank text and rules out the playoff
		// background.
		val rank: Int = row.rank ?: 0

		findViewById<AppCompatTextView>(R.id.labelCell).text = row.team?.nameModified ?: ""
		findViewById<AppCompatTextView>(R.id.rankCell).text = if (rank > 0) "${row.rank}." else ""

		val items = row.values ?: listOf()
		for (i in items.indices) {
			cellAt(i + firstStatColumn).text = items[i]
		}

		// Remove extras
		if (childCount > items.size + firstStatColumn) {
			removeViews(items.size + firstStatColumn, childCount - (items.size + firstStatColumn))
		}

		// Logos and favorite
		val team = row.team
		val logoDrawable = if (Settings.getInstance().showLogos) team?.logo(context) else null
		val favoriteDrawable = if (team?.isFavorite == true) AppCompatResources.getDrawable(context, drawable.favorite_selected) else null
		// setCompoundDrawables draws each drawable with the bounds already set on it, so both are
		// sized explicitly here.
		logoDrawable?.bounds = Rect(0, 0, logoSize, logoSize)
		favoriteDrawable?.bounds = Rect(0, 0, favoriteSize, favoriteSize)

		findViewById<AppCompatTextView>(R.id.labelCell).setCompoundDrawables(logoDrawable, null, favoriteDrawable, null)

		// Row background
		if (highlighted) {
			setBackgroundColor(highlightColor)
		} else {
			if (rank > 0) {
				setBackgroundColor(playoffColor)
			} else {
				setBackgroundColor(Color.TRANSPARENT)
			}
		}

		// Clearing the listener stops a reused view from opening the team of whatever row it
		// showed before.
		if (team != null) {
			setOnClickListener(TeamClickListener(team, this))
		} else {
			setOnClickListener(null)
		}

		// Rank cell visibility
		findViewById<AppCompatTextView>(R.id.rankCell).visibility = if (showRank) View.VISIBLE else View.GONE
	}

	/**
	 * Starts TeamActivity for the team's id, using the row view's context.
	 */
	private class TeamClickListener(private val team: Team, private val rowView: StandingsRowView) : View.OnClickListener {
		override fun onClick(view: View) {
			TeamActivity.start(team.id, rowView.context)
		}
	}
}
