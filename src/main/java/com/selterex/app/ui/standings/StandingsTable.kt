/*
 * Standings table in which update can narrow the rows to one team's conference, wraps header rows
 * as sticky HeaderItems and refreshes the list. The sticky layout manager reads the same items
 * list as the adapter, so both see the latest rows once notifyDataSetChanged runs. The layout
 * manager, adapter and decoration are attached in onFinishInflate.
 */
package com.selterex.app.ui.standings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.ui.decorators.StatsTableDecoration
import com.selterex.library.base.model.Standings
import com.selterex.library.base.model.StandingsRow
import com.selterex.library.base.model.StandingsTableItem
import com.selterex.library.base.model.Team
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * This class is a RecyclerView that uses the sticky layout manager and handles its own adapter for rendering
 * the standings
 */
class StandingsTable : RecyclerView {
	/**
	 * Mixed list of plain StandingsRow entries and HeaderItem wrappers, in display order.
	 */
	var items: List<StandingsTableItem> = listOf()
	var hasRanks = false
	/**
	 * Team whose row is highlighted, and whose conference the last update kept.
	 */
	var team: Team? = null

	constructor(context: Context): super(context)
	constructor(context: Context, attrs: AttributeSet): super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

	override fun onFinishInflate() {
		super.onFinishInflate()

		layoutManager = StickyLayoutManager(context, object : StickyHeaderHandler {
			override fun getAdapterData(): List<*> {
				return items
			}
		})
		adapter = ListAdapter()

		addItemDecoration(StatsTableDecoration(context))
	}

	fun update(standings: Standings, team: Team? = null) {
		// When there are no rows, the call returns before it changes the current team, items or
		// ranks.
		var rows: List<StandingsRow> = standings.rows ?: return
		this.team = team

		// Filter the rows to the team's conference
		if (team != null) {
			val conference = ArrayList<StandingsRow>()
			var inFavoriteTeamsConference = false
			// Collection starts at the first row with the team's conferenceId and stops at the
			// next header row; for rows H1, A, B, H2, C where H1 is that first match, the result
			// is H1, A, B, and if no row matches the table is empty.
			for (i in rows.indices) {
				if (!inFavoriteTeamsConference && rows[i].conferenceId == team.conferenceId) {
					conference.add(rows[i])
					inFavoriteTeamsConference = true
				} else {
					// If at any point we see a header row, the team's conference is over
					if (inFavoriteTeamsConference && rows[i].isHeaderRow()) {
						break
					}
					if (inFavoriteTeamsConference) {
						conference.add(rows[i])
					}
				}
			}
			rows = conference
		}

		// A null flag counts as no ranks.
		hasRanks = standings.hasRanks == true

		// Notify
		items = rows.map { if (it.isHeaderRow()) HeaderItem(it) else it }
		adapter?.notifyDataSetChanged()
	}

	inner class ListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		override fun getItemCount(): Int {
			return items.size
		}

		override fun getItemViewType(position: Int): Int {
			// Type 1 selects the header row layout and 0 selects the team row layout.
			return if (items[position] is HeaderItem) 1 else 0
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return object: RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(if (viewType == 1) R.layout.view_standings_header_row else R.layout.view_standings_row, parent, false)) {
			}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val item = items[position]
			if (item is HeaderItem) {
				(holder.itemView as? StandingsHeaderRowView)?.bindRow(item.row, hasRanks)
			} else {
				(holder.itemView as? StandingsRowView)?.bindRow(item as StandingsRow, hasRanks, team?.id == item.teamId)
			}
		}

	}

	class HeaderItem(val row: StandingsRow) : StandingsTableItem, StickyHeader
}
