/*
 * Builds a searchable list of conferences, divisions and teams from the league and team view
 * models, and lets the user switch each one on or off as a game filter. onCreate copies the stored
 * filters into selectedFilters and sets up a RecyclerView with a sticky-header layout manager. It
 * then calls updateItems, which checks each entity against the search query and puts it either in
 * the already-selected group or in a titled section. Row clicks go through FilterAdapter, which
 * flips both selectedFilters and the row's own selected flag. The working selection lives only in
 * selectedFilters until onDestroy writes it back to the filter model.
 */
package com.selterex.app.ui.activities

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.analytics.Analytics
import com.selterex.app.model.GameFilter
import com.selterex.app.model.GameFilterType
import com.selterex.app.model.Settings
import com.selterex.app.model.data.GameFilterViewModel
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.selterex.app.ui.global.SportsSearchLayout
import com.selterex.app.ui.views.FilterItemView
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.LeagueViewModel
import com.selterex.library.base.model.data.StandingsViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.activity_game_filter.*

/**
 * Lets the user pick teams, conferences and divisions to filter the game list by.
 * The selection is stored in the game filter model when the activity is destroyed.
 */
class GameFilterActivity : SportsActivity() {

    // Both getters look up views through the synthetic bindings for activity_game_filter on every
    // access rather than caching them.
    private val searchLayout: SportsSearchLayout
        get() = searchContainer
    private val toolbar: SportsToolbar
        get() = sportsToolbar

    override val layoutResourceId = R.layout.activity_game_filter

    // This screen offers no CoordinatorLayout for notifications.
    override val notificationLayout: CoordinatorLayout? = null

    // Renders items, the flat list built by updateItems. HeaderItem rows use view type 1 and
    // FilterOption rows use 0, and onCreateViewHolder picks the layout from the same numbers, so
    // the two must stay in step.
    inner class FilterAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (items[position] is HeaderItem) 1 else 0
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Headers are inflated as plain TextViews and options as FilterItemView. The casts
            // below rely on onCreateViewHolder having chosen the layout from this same item type.
            val item = items[position]
            if (item is HeaderItem) {
                (holder.itemView as TextView).text = item.label
            } else if (item is FilterOption) {
                (holder.itemView as FilterItemView).bind(
                    item,
                    teamModel
                )
                // The listener is replaced on every bind, so a recycled view acts on the item it
                // currently shows. selectedFilters is what gets saved, and item.selected drives
                // the row's look. The row stays in its current section until updateItems runs
                // again.
                holder.itemView.setOnClickListener {
                    // toggle the filter and refresh its row
                    toggleFilter(item.gameFilter)
                    item.selected = !item.selected
                    list.adapter?.notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val layout =
                if (viewType == 1) R.layout.view_filter_header else R.layout.view_filter_item
            val view =
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            // An anonymous holder is enough because binding reaches the view only through
            // itemView.
            return object : RecyclerView.ViewHolder(view) {}
        }
    }

    // Working copy of the chosen filters, replaced rather than mutated. It is loaded from
    // filterModel in onCreate and written back in onDestroy.
    private var selectedFilters = listOf<GameFilter>()

    // Flat list shown by the adapter and read by the sticky header handler: selected options come
    // first, then each non-empty section preceded by its HeaderItem.
    private var items = listOf<ListItem>()

    // All four view models are obtained with viewModels(), so they are scoped to this activity.
    private val teamModel: TeamViewModel by viewModels()
    private val leagueModel: LeagueViewModel by viewModels()
    private val standingsModel: StandingsViewModel by viewModels()

    private val filterModel: GameFilterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.filter_title)

        // Must be set before updateItems, because each FilterOption computes its selected state
        // from this list.
        selectedFilters = filterModel.filters

        // The search bar starts hidden, but updateItems still reads its query, which may be empty.
        searchLayout.visibility = View.GONE
        searchLayout.findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(GameFilterSearchListener(this))

        // The handler gives the library the current items list, so it can find the HeaderItem
        // rows, which implement StickyHeader, and pin them while scrolling.
        val layoutManager = StickyLayoutManager(
            this,
            object : StickyHeaderHandler {
                override fun getAdapterData(): List<*> {
                    return items
                }
            }
        )

        list.layoutManager = layoutManager
        list.adapter = FilterAdapter()
        list.addItemDecoration(
            BottomBorderDecoration()
        )

        // Initial build of the list from the model data and the current query.
        updateItems()
    }

    // *******************
    // view/model methods
    // *******************

    @SuppressLint("DefaultLocale")
    internal fun updateItems() {
        // Lower-cased once, so every name check below is a case-insensitive substring test. An
        // empty query matches everything.
        val query =
            searchLayout.findViewById<SearchView>(R.id.searchView).query.toString().toLowerCase()

        // selected filters are listed first, without a header
        val favoriteItems =
            arrayListOf<ListItem>()

        val conferenceItems =
            arrayListOf<FilterOption>()
        val divisionItems =
            arrayListOf<FilterOption>()
        val teamItems =
            arrayListOf<FilterOption>()

        val enabledLeagues = listOf<Any>()

        // Conferences are visited in name order, and each conference's divisions are checked right
        // after it, also sorted by name. All divisions of the first conference therefore come
        // before those of the next. A conference that fails the query still has its divisions
        // checked.
        leagueModel.conferences.values.sortedBy { it.name }.forEach { conference ->
            if (enabledLeagues.isEmpty() || enabledLeagues.contains(conference.id)) {
                val filter = FilterOption(
                    conference,
                    selectedFilters
                )
                // Matches on either the full or the short name. For example, the query "eas"
                // matches a conference whose shortName is "East" even if its name does not contain
                // it.
                if (query.isEmpty() || conference.name.toLowerCase().contains(query) || conference.shortName.toLowerCase().contains(query)) {
                    when {
                        filter.selected -> favoriteItems.add(filter)
                        else -> conferenceItems.add(filter)
                    }
                }

                leagueModel.divisionsFor(conference.id).sortedBy { it.name }.forEach { division ->
                    val divFilter =
                        FilterOption(
                            division,
                            selectedFilters
                        )
                    // takeIf gives null when the division's names do not contain the query, so the
                    // let block is skipped and the division is left out.
                    divFilter.takeIf {
                        query.isEmpty() || division.name.toLowerCase()
                            .contains(query) || division.shortName.toLowerCase().contains(query)
                    }
                        ?.let {
                            when {
                                divFilter.selected -> favoriteItems.add(
                                    divFilter
                                )
                                else -> divisionItems.add(divFilter)
                            }
                        }
                }
            }
        }

        // Teams sort by full name, with ties broken by name, short name and then id, so the order
        // is fixed even when names repeat.
        teamModel.getTeams().sortedWith(
            compareBy<Team> { it.fullName }
                .thenBy { it.name }
                .thenBy { it.shortName }
                .thenBy { it.id }
        ).forEach { team ->
            val filter =
                FilterOption(
                    team,
                    selectedFilters
                )
            // Teams also match on nickname, unlike conferences and divisions. fullName orders the
            // list but is not searched.
            if (query.isEmpty() || team.name.toLowerCase().contains(query) || team.shortName.toLowerCase().contains(query) || team.nickname.toLowerCase().contains(query)) {
                when {
                    filter.selected -> favoriteItems.add(filter)
                    else -> teamItems.add(filter)
                }
            }
        }

        // favoriteItems becomes the head of the final list with no header of its own, and the
        // sections always follow in the order Teams, Conferences, Divisions. For example, one
        // selected team and two unselected conferences give [team, Conferences header, conference,
        // conference].
        items = favoriteItems.apply {
            if (teamItems.isNotEmpty()) {
                add(HeaderItem("Teams"))
                addAll(teamItems)
            }
            if (conferenceItems.isNotEmpty()) {
                add(HeaderItem("Conferences"))
                addAll(conferenceItems)
            }
            if (divisionItems.isNotEmpty()) {
                add(HeaderItem("Divisions"))
                addAll(divisionItems)
            }
        }

        // A full refresh is used because the whole list was replaced.
        list.adapter?.notifyDataSetChanged()
    }

    // Copies the list, then removes the filter if present or adds it if absent, relying on
    // GameFilter equality. Because presence is checked first, toggling never adds a duplicate.
    private fun toggleFilter(filter: GameFilter) {
        selectedFilters.toMutableList().also { updated ->
            if (selectedFilters.contains(filter)) {
                updated.remove(filter)
            } else {
                updated.add(filter)
            }
            selectedFilters = updated
        }
    }

    interface ListItem

    // Each entity constructor builds the GameFilter from the entity's id. The option is marked
    // selected when an existing filter of the same kind already holds that id.
    class FilterOption : ListItem {
        constructor(
            gameFilter: GameFilter,
            label: String,
            selected: Boolean
        ) {
            this.gameFilter = gameFilter
            this.label = label
            this.selected = selected
        }

        constructor(team: Team, filters: List<GameFilter>) {
            gameFilter =
                GameFilter(
                    GameFilterType.team,
                    team.id
                )
            // The label follows the long-names setting at build time, and a change takes effect
            // only when updateItems runs again.
            label = if (Settings.instance.showLongTeamNames) team.fullName else team.name
            selected = filters.any { it.isTeam && it.value == team.id }
        }

        constructor(conf: Conference, filters: List<GameFilter>) {
            gameFilter =
                GameFilter(
                    GameFilterType.conference,
                    conf.id
                )
            label = conf.name
            selected = filters.any { it.isConference && it.value == conf.id }
        }

        constructor(div: Division, filters: List<GameFilter>) {
            gameFilter =
                GameFilter(
                    GameFilterType.division,
                    div.id
                )
            label = div.name
            selected = filters.any { it.isDivision && it.value == div.id}
        }

        val gameFilter: GameFilter
        val label: String
        /**
         * Mutable so that the click handler can flip it without rebuilding the list.
         */
        var selected: Boolean
    }

    // Implementing the StickyHeader marker is what lets StickyLayoutManager pin these rows.
    inner class HeaderItem(val label: String) : ListItem, StickyHeader

    companion object {
        /**
         * Launches the screen with a plain intent and no extras, because all state comes from the
         * view models.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GameFilterActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            R.menu.menu_game_filter,
            menu
        )
        // The result of the superclass call decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Clearing empties the selection and then takes the back action. onDestroy therefore
        // stores the empty list.
        if (item.itemId == R.id.menu_clear) {
            selectedFilters = listOf()
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Saving happens in onDestroy, so any exit that destroys the activity stores the current
        // selection.
        if (selectedFilters.isNotEmpty() && selectedFilters != filterModel.filters) {
            Analytics.gameListFilter(
                selectedFilters
            )
        }
        filterModel.filters = selectedFilters
        super.onDestroy()

    }

    // A search intent delivered to this running activity puts its query into the SearchView and
    // submits it.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Get the intent, verify the action and get the query
        if (Intent.ACTION_SEARCH == intent?.action) {
            intent?.getStringExtra(SearchManager.QUERY)?.let { query ->
                searchLayout.findViewById<SearchView>(R.id.searchView).setQuery(query, true)
            }
        }
    }
}
