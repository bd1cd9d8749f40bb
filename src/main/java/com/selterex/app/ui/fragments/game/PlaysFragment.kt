/*
 * Shows a game's play-by-play as a newest-first RecyclerView list with sticky headers, grouping
 * plays by inning, drive or period depending on the league. updateViews rebuilds one flat items
 * list from the activity-shared GameViewModel, with each header placed before its plays, and then
 * notifies the adapter. It runs once when the view is created and again on every successful
 * emission of the game observable. The adapter and the sticky layout manager both read the same
 * items field, so it is replaced before any notify call. For baseball, an at-bat panel is inflated
 * from a stub and shown only while the game is incomplete, and checkEmptyState switches between
 * the list and an empty-state text.
 */
package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.game.BaseballPlayHeaderView
import com.selterex.app.ui.game.BaseballPlayView
import com.selterex.app.ui.game.BasketballPlayView
import com.selterex.app.ui.game.DriveHeaderView
import com.selterex.app.ui.game.DrivePlayView
import com.selterex.app.ui.game.HockeyPlayView
import com.selterex.app.ui.views.GameBaseballAtBatView
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Play
import com.selterex.library.base.model.PlayItem
import com.selterex.library.base.model.baseball.BaseballPlay
import com.selterex.library.base.model.baseball.Inning
import com.selterex.library.base.model.data.GameViewModel
import com.selterex.library.base.model.football.Drive
import com.selterex.library.base.model.football.FootballPlay
import com.sports.scores.football.schedule.new_england.patriots.R

class PlaysFragment : BaseFragment() {

  /**
   * Shared with the hosting activity, so the game getter always reads the model's current game
   * rather than a cached copy.
   */
  private val model: GameViewModel by activityViewModels()
  /**
   * Inflated lazily from a stub and cleared in onViewCreated, because a recreated view hierarchy
   * has a fresh, uninflated stub.
   */
  private var baseballAtBatView: GameBaseballAtBatView? = null
  override val layoutResourceId = R.layout.fragment_game_plays

  private val game: Game get() = model.game

  /**
   * Flat list of headers and plays that the adapter and the sticky header handler both read; it is
   * empty until the first updateViews.
   */
  private var items = listOf<PlayItem>()

  companion object {
    private const val TAG = "PlaysFragment"
    fun newInstance(): PlaysFragment {
      return PlaysFragment()
    }
  }

  /**
   * Items of this type get view type 1 and are the ones the sticky layout manager pins, because
   * they implement StickyHeader.
   */
  interface HeaderItem: PlayItem, StickyHeader

  class DriveItem(val drive: Drive) : HeaderItem
  class PeriodLabelItem(val label: String) : HeaderItem
  class InningItem(val inning: Inning) : HeaderItem

  // region Items

  private fun itemsForBaseball(): List<PlayItem> {
    // Innings and their plays are both reversed, so the latest inning comes first with its newest
    // play right below its header; innings with null or empty plays add nothing.
    val items = mutableListOf<PlayItem>()
    game.plays?.innings?.reversed()?.forEach { inning ->
      val plays = inning.plays
      if (plays?.isNotEmpty() == true) {
        items.add(InningItem(inning))
        items.addAll(plays.reversed())
      }
    }

    return items
  }

  private fun itemsForBasketball(): List<PlayItem> {
    val items = mutableListOf<PlayItem>()
    // Walking newest to oldest, a label is added whenever the period changes. For periods 1, 1, 2
    // in game order the result is label 2, play, label 1, play, play. A null period counts as 0,
    // so such plays at the top get no label.
    var period = 0
    game.plays?.plays?.reversed()?.forEach { play ->
      val nextPeriod = play.period ?: 0
      if (nextPeriod != period) {
        period = nextPeriod
        items.add(PeriodLabelItem(play.periodDisplay(BuildFlavor.instance.flavorId)))
      }
      items.add(play)
    }

    return items
  }

  private fun itemsForFootball(): List<PlayItem> {
    val items = mutableListOf<PlayItem>()
    // Drives with null or empty plays are skipped, so every DriveItem is followed by at least one
    // play.
    game.plays?.drives?.reversed()?.forEach { drive ->
      drive.plays?.let { plays ->
        if (plays.isNotEmpty()) {
          items.add(DriveItem(drive))
          items.addAll(plays.reversed())
        }
      }
    }
    return items
  }

  private fun itemsForHockey(): List<PlayItem> {
    val items = mutableListOf<PlayItem>()
    // Same grouping as basketball: a period label is added at each period change, scanning newest
    // first.
    var period = 0
    game.plays?.plays?.reversed()?.forEach { play ->
      val nextPeriod = play.period ?: 0
      if (nextPeriod != period) {
        period = nextPeriod
        items.add(PeriodLabelItem(play.periodDisplay(BuildFlavor.instance.flavorId)))
      }
      items.add(play)
    }

    return items
  }

  // endregion

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    baseballAtBatView = null
    // The handler returns the items field at call time, so later reassignments are seen without
    // replacing the layout manager.
    view.findViewById<RecyclerView>(R.id.list).layoutManager = StickyLayoutManager(context, object : StickyHeaderHandler {
      override fun getAdapterData(): List<*> {
        return items
      }
    })
    view.findViewById<RecyclerView>(R.id.list).adapter = ListAdapter()
    view.findViewById<RecyclerView>(R.id.list).addItemDecoration(BottomBorderDecoration())

    // Bound to the view lifecycle, so updates stop when the view is destroyed; failed results are
    // ignored.
    model.gameObservable.observe(viewLifecycleOwner, Observer { result ->
      result.getOrNull()?.let {
        updateViews()
      }
    })
    updateViews()
  }

  fun updateViews() {
    // Any league that is not basketball, baseball or hockey is built as football drives.
    val items = if (League.isBasketball(game.leagueId)) {
      itemsForBasketball()
    } else if (League.isBaseball(game.leagueId)) {
      itemsForBaseball()
    } else if (League.isHockey(game.leagueId)) {
      itemsForHockey()
    } else {
      itemsForFootball()
    }

    // Newest items come first, so new plays are inserted right after the top header
    var didUpdateSelectors = false
    // On the first load the old list is empty, so this block is skipped and a full refresh runs
    // below.
    if (this.items.isNotEmpty()) {
      // Worked example: 10 old rows and 13 new give changes 3. Row 0 (the top header) is changed,
      // rows 1 to 3 are inserted, and 9 rows from 4 are changed, since 13 - 3 - 1 = 9.
      val changes = items.size - this.items.size
      this.items = items
      if (changes > 0) {
        didUpdateSelectors = true
        view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyItemChanged(0)
        view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyItemRangeInserted(1, changes)
        view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyItemRangeChanged(1 + changes, items.size - changes - 1)
      }
    }

    // Used when the list shrank, kept its size, or was empty before.
    if (!didUpdateSelectors) {
      this.items = items
      view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
    }

    // The at-bat panel is touched only when the plays carry a baseball status; the stub is
    // inflated at most once per view.
    game.plays?.baseballPlaysStatus?.let { playsStatus ->
      if (baseballAtBatView == null) {
        baseballAtBatView = view?.findViewById<ViewStub>(R.id.atBatStub)?.inflate() as GameBaseballAtBatView
      }

      if (!game.isComplete) {
        baseballAtBatView?.bindStatus(playsStatus)
        baseballAtBatView?.visibility = View.VISIBLE
      } else {
        baseballAtBatView?.visibility = View.GONE
      }
    }

    checkEmptyState()
  }

  private fun checkEmptyState() {
    view?.findViewById<AppCompatTextView>(R.id.emptyView)?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    view?.findViewById<RecyclerView>(R.id.list)?.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    // The text changes only once the game has started. A college game that is past pregame gets
    // the college message; otherwise the text is blanked. Before the start, the layout's own text
    // stays.
    if (items.isEmpty() && game.hasStarted) {
      if (League.isCollege(game.leagueId) && game.live?.isPregameOrWarmup() == false) {
        view?.findViewById<AppCompatTextView>(R.id.emptyView)?.setText(R.string.game_empty_plays_college)
      } else {
        view?.findViewById<AppCompatTextView>(R.id.emptyView)?.text = ""
      }
    }
  }

  inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layouts are chosen once when the adapter is created, from the league at that moment. The
     * scoring header is used for period labels and must be a TextView, because onBindViewHolder
     * casts it to one.
     */
    private val headerPlayRes: Int = if (League.isBaseball(game.leagueId)) {
      R.layout.view_baseball_play_header
    } else if (League.isFootball(game.leagueId)) {
      R.layout.view_drive_header
    } else {
      R.layout.view_scoring_header
    }

    private val playRes: Int = if (League.isBasketball(game.leagueId)) {
      R.layout.view_basketball_play
    } else if (League.isBaseball(game.leagueId)) {
      R.layout.view_baseball_play
    } else if (League.isHockey(game.leagueId)) {
      R.layout.view_hockey_play
    } else {
      R.layout.view_drive_play
    }

    override fun getItemCount(): Int {
      return items.size
    }

    override fun getItemViewType(position: Int): Int {
      // Type 1 selects headerPlayRes and type 0 selects playRes in onCreateViewHolder.
      return if (items[position] is HeaderItem) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val item = items[position]
      // Branches are tried in order and the first match wins. A plain Play is bound only for
      // basketball or hockey, so in other leagues it is left unbound.
      if (item is FootballPlay) {
        (holder.itemView as DrivePlayView).bindPlay(item, game.leagueId)
      } else if (item is BaseballPlay) {
        (holder.itemView as BaseballPlayView).bindPlay(item)
      } else if (item is Play) {
        if (League.isBasketball(game.leagueId)) {
          (holder.itemView as BasketballPlayView).bindPlay(item)
        } else if (League.isHockey(game.leagueId)) {
          (holder.itemView as HockeyPlayView).bindPlay(item)
        }
      } else if (item is DriveItem) {
        (holder.itemView as DriveHeaderView).bindDrive(item.drive, game, position == 0)
      } else if (item is InningItem) {
        (holder.itemView as BaseballPlayHeaderView).bindInning(item.inning)
      } else if (item is PeriodLabelItem) {
        (holder.itemView as TextView).text = item.label
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val view = LayoutInflater.from(context).inflate(
          if (viewType == 1) headerPlayRes else playRes, parent, false)
      // The holder adds nothing, so binding casts itemView, and each layout's root must be the
      // view class that onBindViewHolder expects.
      return object : RecyclerView.ViewHolder(view) {}
    }
  }
}
