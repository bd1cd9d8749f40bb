/*
 * Shows a searchable list of teams in which each row can be toggled as a favorite, opened for its
 * notification settings, or opened as a team page. Teams come from the activity-scoped
 * TeamViewModel and are sorted by a chain of comparators. They are then filtered by the search
 * text into `teams`, which is the list the adapter reads. The list is rebuilt whenever the teams
 * or alarms LiveData emits and after every favorite toggle. A "fromBanner" argument makes the
 * fragment show help text instead of setting the toolbar title.
 */
package com.selterex.app.ui.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sports.scores.football.schedule.new_england.patriots.R
import com.selterex.app.analytics.Analytics
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.notification.PushNotificationManager
import com.selterex.app.ui.activities.NotificationActivity
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.global.SportsSearchLayout
import com.selterex.app.ui.views.TeamFavoriteView
import com.selterex.library.base.extensions.toLowerCaseUs
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.model.hasAlarm
import kotlinx.android.synthetic.main.fragment_team_list.*
import kotlinx.android.synthetic.main.fragment_team_list.view.*

class TeamListFragment : BaseFragment() {
    override val layoutResourceId = R.layout.fragment_team_list
    private val teamModel: TeamViewModel by activityViewModels()
    private val alarmModel: AlarmViewModel by activityViewModels()
    // Favorites first, then teams with alarms, then alphabetically by full name
    private val allTeams: List<Team> get() = teamModel.getTeams()
        .sortedWith(FavoriteFirstComparator<Team>().let(::AlarmComparator).let(::FullNameComparator))
    // The adapter's backing list. Replace it, then notify the adapter, or item counts and
    // positions go stale.
    internal var teams: List<Team> = emptyList()

    private val searchLayout: SportsSearchLayout get() = searchContainer
    // False when there are no arguments or the key is absent.
    internal val fromBanner get() = arguments?.getBoolean("fromBanner") == true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerAdView.attachLifecycle(this)

        if (fromBanner) {
            helpText.visibility = View.VISIBLE
        } else {
            mainActivity?.updateToolbar(getString(R.string.title_team_alerts))
        }

        searchLayout.visibility = View.GONE
        // setQuery in searchMade passes submit=false, so only this listener's text-change handling
        // can react to it.
        searchLayout.searchView.setOnQueryTextListener(TeamSearchQueryListener(this))
        // Seeded before the adapter is attached, so the first layout already has rows.
        teams = allTeams.toList()
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = ListAdapter()
        list.addItemDecoration(BottomBorderDecoration())

        // Bound to viewLifecycleOwner, so the observers are dropped when the view is destroyed.
        // Both keep the current search text because updateTeams reads it again.
        teamModel.teamsObservable.observe(viewLifecycleOwner, Observer { updateTeams() })
        alarmModel.alarms.observe(viewLifecycleOwner, Observer { updateTeams() })
    }

    fun searchMade(query: String) {
        searchLayout.searchView.setQuery(query, false)
    }

    fun updateTeams() {
        // Lowercasing both the query and the names with the US locale makes the match
        // case-insensitive. For example, "pat" matches the nickname "Patriots".
        val searchText = searchLayout.searchView.query.toString().toLowerCaseUs()
        // An empty query keeps the full sorted list.
        teams = if (searchText.isEmpty()) allTeams.toList() else {
            allTeams.filter {
                it.name.toLowerCaseUs().contains(searchText) ||
                        it.shortName.toLowerCaseUs().contains(searchText) ||
                        it.nickname.toLowerCaseUs().contains(searchText)
            }
        }

        // Rebinds every row without diffing, because the sort order can move any team.
        list.adapter?.notifyDataSetChanged()
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.view_team_favorite,
                    parent,
                    false
                ).apply {
                    /**
                     * Each inflated row gets the current theme's ripple background.
                     */
                    background = Settings.instance.theme.rippleMenuDrawable()
                }
            ) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val team = teams[position]

            (holder.itemView as TeamFavoriteView).bind(team, View.OnClickListener {
                // The toggle comes first so the channel update, analytics and re-sort all see the
                // new state. updateTeams may move this team to another position, so the icon is
                // then set directly on this holder's view.
                team.toggleFavorite()
                PushNotificationManager.instance.updateTeamChannels(it.context)
                Analytics.shared.teamFavorite(team)
                updateTeams()
                (holder.itemView as? TeamFavoriteView)?.setFavorite(team.isFavorite)
            }, View.OnClickListener {
                NotificationActivity.startForTeam(team, activity)
            })

            // Tapping the row body opens the team page by id. The two listeners above handle the
            // favorite and notification controls.
            holder.itemView.setOnClickListener { view ->
                TeamActivity.start(team.id, view.context)
            }
        }

        override fun getItemCount() = teams.size
    }

    class FullNameComparator<T>(val comparator: Comparator<T>) : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Casts to Team, so this only works on Team lists. A non-zero result from the inner
            // comparator wins.
            return comparator.compare(a, b).takeIf { it != 0 } ?: compareValues((a as Team).fullName, (b as Team).fullName)
        }
    }

    class AlarmComparator<T>(val comparator: Comparator<T>) : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // The arguments are reversed so that true sorts before false, putting teams with
            // alarms first.
            return comparator.compare(a, b).takeIf { it != 0 } ?: compareValues((b as Team).hasAlarm, (a as Team).hasAlarm)
        }
    }

    class FavoriteFirstComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // This is the base of the chain, with its arguments also reversed so favorites come
            // first.
            return compareValues((b as Team).isFavorite, (a as Team).isFavorite)
        }
    }

    companion object {
        private const val TAG = "TeamListFragment"
        /**
         * Stores the flag in the arguments so fromBanner survives fragment recreation.
         */
        fun newInstance(fromBanner: Boolean): TeamListFragment = TeamListFragment().also {
            it.arguments = bundleOf("fromBanner" to fromBanner)
        }
    }
}
