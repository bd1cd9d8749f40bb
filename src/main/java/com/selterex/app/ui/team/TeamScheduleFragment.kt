/*
 * Shows one team's game schedule as a list with sticky section headers, fed by view models shared
 * with the host activity. onViewCreated looks up the team from the "tid" argument, sets up the
 * list and subscribes to games, team and alarm data. A successful games result rebuilds the rows
 * through update, while team and alarm changes only rebind the rows already there. update turns
 * the team's games into a flat GameItem list with phase headers and a bye-week row, and on its
 * first call scrolls toward the next unfinished game. ListAdapter reads that same items list to
 * pick layouts and bind views.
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
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.SportsApp
import com.selterex.app.extensions.setClickListener
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.views.GameSectionView
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GameItem
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.GameListViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.fragment_team_schedule.*

class TeamScheduleFragment : BaseFragment() {
    override val layoutResourceId = R.layout.fragment_team_schedule
    private lateinit var team: Team
    // Rows shared by ListAdapter and the sticky header handler; update replaces the whole list,
    // and it stays empty until the first update.
    private var items: List<GameItem> = emptyList()

    // Keeps update from running before the team is found and the views exist; it stays false when
    // the team lookup below returns null.
    private var viewCreated = false

    private val scrollOffset: Int = SportsApp.instance.resources.getDimension(R.dimen.stats_row_header_height).toInt()

    private val model: GameListViewModel by activityViewModels()
    private val teamModel: TeamViewModel by activityViewModels()
    private val alarmModel: AlarmViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments the id is 0; if no team is found, the method returns here, so the list
        // gets no adapter or observers and update does nothing.
        team = teamModel.team(if (arguments != null) requireArguments().getInt("tid") else 0) ?: return
        viewCreated = true

        list.layoutManager =
                StickyLayoutManager(context, object : StickyHeaderHandler {
                    // SectionHeaderItem implements StickyHeader, so among these rows only the
                    // section headers are header candidates for the sticky layout manager.
                    override fun getAdapterData(): List<*>? = items

                })
        list.adapter = ListAdapter()

        // Rebuilds without scrolling, so a refresh keeps the user's place; failed results leave
        // the old rows shown.
        model.getGames().observe(viewLifecycleOwner, Observer { result: Result<*> ->
            if (result.isSuccess) {
                update(false)
            }
        })
        // Team and alarm changes don't add or remove rows, so a rebind is enough.
        teamModel.teamObservable(team.id).observe(viewLifecycleOwner, Observer {
            list.adapter?.notifyDataSetChanged()
        })
        alarmModel.alarms.observe(viewLifecycleOwner, Observer {
            list?.adapter?.notifyDataSetChanged()
        })

        // Only this first build scrolls toward the next game.
        update(true)
    }

    inner class ByeWeekItem(val byeWeek: Int) : GameItem

    inner class SectionHeaderItem(val left: String, val subtitle: String? = null) : GameItem, StickyHeader

    fun update(scroll: Boolean) {
        if (!viewCreated) return

        val games = model.gamesForTeam(team.id)
        if (games.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            list.visibility = View.GONE
            return
        }
        emptyView.visibility = View.GONE
        list.visibility = View.VISIBLE

        var hasPreseason = false
        var hasRegularSeason = false
        var hasPostseason = false

        val byeWeek = team.getByeWeek()
        val items: MutableList<GameItem> = ArrayList()
        // A header is added the first time each phase shows up, so games must arrive grouped by
        // phase; a phase seen again later gets no second header, and the else-if chain adds at
        // most one header per game.
        for (game in games) {
            if (!hasPreseason && game.isPreseason) {
                items.add(SectionHeaderItem("Preseason"))
                hasPreseason = true
            } else if (!hasRegularSeason && game.isRegularSeason) {
                items.add(SectionHeaderItem("Regular Season"))
                hasRegularSeason = true
            } else if (!hasPostseason && game.isPostSeason) {
                items.add(SectionHeaderItem("Post Season"))
                hasPostseason = true
            }

            // The bye week row goes right before the game of the week after it
            if (byeWeek > 0 && "Week ${byeWeek + 1}" == game.week) {
                items.add(ByeWeekItem(byeWeek))
            }
            items.add(game)
        }
        // Set before notifying so the adapter counts and binds the new rows.
        this.items = items
        list?.adapter?.notifyDataSetChanged()

        if (scroll) {
            // Position of the first game that is neither complete nor cancelled
            var index = 0
            // If every game is complete or cancelled, index stays 0 and the list is not scrolled.
            for (i in items.indices) {
                val item = items[i]
                if (item is Game && !item.isCompleteOrCancelled) {
                    index = i
                    break
                }
            }
            val lm = list.layoutManager

            // Example: index 6 scrolls row 4 near the top, shifted down by scrollOffset, leaving
            // two rows above the next game; an index of 1 to 3 just resets the list to the top.
            if (index > 3) {
                (lm as LinearLayoutManager).scrollToPositionWithOffset(index - 2, scrollOffset)
            } else if (index > 0) {
                (lm as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            }
        }
    }

    companion object {
        fun newInstance(tid: Int): TeamScheduleFragment {
            val tab = TeamScheduleFragment()
            // onViewCreated reads this "tid" to find the team.
            tab.arguments = bundleOf("tid" to tid)
            return tab
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Type 1 gets the section layout; game rows (0) and bye-week rows (2) share
            // view_team_game.
            val view = LayoutInflater.from(context).inflate(when (viewType) {
                1 -> R.layout.view_list_section
                else -> R.layout.view_team_game
            }, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return when (items[position]) {
                is Game -> 0
                is SectionHeaderItem -> 1
                else -> 2
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]

            // Uses a hard cast, so view_team_game must inflate to a TeamGameView; the click
            // listener is set again on each bind so a reused view opens the game it now shows.
            if (item is Game) {
                (holder.itemView as TeamGameView).bind(item, team)
                item.let { game ->
                    holder.itemView.setClickListener { GameActivity.start(game.id, it.context) }
                }
            }

            if (item is SectionHeaderItem) {
                (holder.itemView as? GameSectionView)?.setTexts(item.left, item.subtitle)
            }

            if (item is ByeWeekItem) {
                (holder.itemView as? TeamGameView)?.showByeWeek(item.byeWeek)
            }
        }
    }
}
