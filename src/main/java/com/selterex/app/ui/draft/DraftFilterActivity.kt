/*
 * Shows every team from the team model as a tappable row so the user can choose whose draft picks
 * to show. The chosen ids are held in selectedTeamIds, which onCreate seeds from
 * DraftFilterViewModel.filters and onDestroy writes back. Between those two calls, each tap
 * changes both the id list and that row's flag in place. updateItems builds the row list once,
 * with selected teams first, and FilterAdapter and the sticky layout manager both read that same
 * items property.
 */
package com.selterex.app.ui.draft

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.model.data.DraftFilterViewModel
import com.selterex.app.ui.activities.SportsActivity
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.selterex.app.ui.views.FilterItemView
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.TeamViewModel
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.activity_draft_filter.*

class DraftFilterActivity : SportsActivity() {
    override val layoutResourceId = R.layout.activity_draft_filter
    private val toolbar: SportsToolbar
        get() = sportsToolbar

    // Replaced as a whole on each change: toggleFilter builds a new mutable list and assigns it
    // here.
    private var selectedTeamIds = listOf<Int>()
    // Read by FilterAdapter and by the StickyLayoutManager handler, and reassigned only by
    // updateItems.
    private var items = listOf<TeamFilterItem>()
    private val model: DraftFilterViewModel by viewModels()
    private val teamModel: TeamViewModel by viewModels()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DraftFilterActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Adds the team's id if it is absent and removes it if present, so tapping the same team twice
    // restores the earlier selection.
    private fun toggleFilter(team: Team) {
        val filters = selectedTeamIds.toMutableList()

        if (selectedTeamIds.contains(team.id)) filters.remove(team.id) else filters.add(team.id)
        selectedTeamIds = filters
    }

    @SuppressLint("DefaultLocale")
    private fun updateItems() {
        val newItems = mutableListOf<TeamFilterItem>()
        val remainingItems = mutableListOf<TeamFilterItem>()

        // Selected teams first; within each group the app's team, then favorites, then by displayed name
        teamModel.getTeams().apply {
            // The first comparator puts unselected teams before selected ones because false sorts
            // before true, but the split below overrides that, so only the order inside each group
            // matters: the app team, then isFavorite teams, then names.
            sortedWith(
                Comparator<Team> { o1, o2 -> compareValues(selectedTeamIds.contains(o1.id), selectedTeamIds.contains(o2.id)) }
                    .favoritesFirst().favoriteFirst().nameOrdered()
            ).forEach {
                TeamFilterItem(it, selectedTeamIds.contains(it.id)).apply {
                    if (isSelected) newItems.add(this) else remainingItems.add(this)
                }
            }
        }

        // Appends the unselected rows after the selected ones; with A and C selected and B and D
        // not, the rows come out as A, C, B, D.
        newItems.addAll(remainingItems)
        items = newItems

        // Does nothing while no adapter is set; onCreate sets the adapter before its first call
        // here.
        list.adapter?.notifyDataSetChanged()
    }

    override val notificationLayout: CoordinatorLayout? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Show Picks For..."
        }

        // Loaded before updateItems so that the first rows already show the stored selection.
        selectedTeamIds = model.filters
        // The handler reads the items property on each call, so it always sees the list
        // updateItems assigned last.
        list.layoutManager = StickyLayoutManager(this, object : StickyHeaderHandler {
            override fun getAdapterData(): List<Any> = items
        })
        list.adapter = FilterAdapter()
        list.addItemDecoration(BottomBorderDecoration())
        updateItems()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_game_filter, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Hands the final selection to the model, including the empty list left by the clear
        // action.
        model.filters = selectedTeamIds
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_clear -> {
                // Empties the selection before leaving the screen, so onDestroy stores an empty
                // filter when the activity is destroyed.
                selectedTeamIds = listOf()
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // isSelected is flipped by the click handler together with selectedTeamIds, so a rebind shows
    // the current state without searching the id list.
    inner class TeamFilterItem(val team: Team, var isSelected: Boolean)

    inner class FilterAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_filter_item, parent, false)
            ) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]

            (holder.itemView as FilterItemView).bindTeam(item.team, item.isSelected)
            // Redraws only this row and does not re-sort, so a newly selected team stays where it
            // is until updateItems runs again.
            holder.itemView.setOnClickListener {
                toggleFilter(item.team)
                item.isSelected = !item.isSelected
                // bindingAdapterPosition is read at click time, so it gives the row's current
                // position rather than the one it was bound at.
                list.adapter?.notifyItemChanged(holder.bindingAdapterPosition)
            }
        }

    }
}
