/*
 * Shows a football game list in a RecyclerView with sticky headers and rebuilds it whenever
 * filters, teams, alarms or games change. updateSchedule routes to updateFootballSchedule, which
 * picks games by the active filters, then one of the updateAdapterFor* builders turns them into
 * header, game and bye rows. finalizeItems adds the team banner and ad rows and stores the result
 * in `items`, the shared list that ListAdapter and the sticky header handler both read. A
 * lifecycle timer and a back-stack listener call fetchGames, which refreshes live games only while
 * a shown game is under way. Native ad callbacks add or strip AdItem rows on the main thread.
 */
package com.selterex.app.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.R
import com.selterex.app.SportsApp
import com.selterex.app.ads.AdsCallback
import com.selterex.app.ads.Native
import com.selterex.app.ads.NativeAdManager
import com.selterex.app.config.AppInfo
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.GameFilter
import com.selterex.app.model.GameFilterType
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.model.data.GameFilterViewModel
import com.selterex.app.sharing.gamesForFilters
import com.selterex.app.sharing.setClickListenerWithDelay
import com.selterex.app.ui.activities.TeamListActivity
import com.selterex.app.ui.decorators.MarginTopBottomDecoration
import com.selterex.app.ui.global.TeamNotificationBannerView
import com.selterex.app.ui.views.ByeTeamsView
import com.selterex.app.ui.views.GameSectionView
import com.selterex.app.ui.views.GameView
import com.selterex.app.ui.views.TeamByeView
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.headerFor
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.extensions.titleFor
import com.selterex.library.base.model.CollegeDivision
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GameItem
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.GameListViewModel
import com.selterex.library.base.model.data.LeagueViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.util.LifecycleTimer
import kotlinx.android.synthetic.main.fragment_game_list.*
import org.joda.time.LocalDate
import timber.log.Timber

/**
 * Also serves as the ad callback, so the ad manager can add or remove ad rows in this list.
 */
class GameListFragment : BaseFragment(), AdsCallback {

	override val layoutResourceId: Int = R.layout.fragment_game_list

	/**
	 * Toolbar arrows belong to the activity, not to this fragment's view, so their listeners are
	 * cleared in onDestroyView.
	 */
	private val toolbarNext by lazy { mainActivity?.findViewById<View>(R.id.toolbarNavNext) }
	private val toolbarPrevious by lazy { mainActivity?.findViewById<View>(R.id.toolbarNavPrevious) }

	private val model: GameListViewModel by activityViewModels()
	private val teamModel: TeamViewModel by activityViewModels()
	private val leagueModel: LeagueViewModel by activityViewModels()
	private val filterModel: GameFilterViewModel by activityViewModels()
	private val alarmModel: AlarmViewModel by activityViewModels()
	private var currentDate: LocalDate? = null
	private lateinit var weekTitle: String
	private lateinit var layoutManager: LinearLayoutManager
	private var itemDecoration: MarginTopBottomDecoration? = null
	/**
	 * Starts at -1, which matches no real spacing, so the first finalizeItems call always installs
	 * a decoration.
	 */
	private var currentTopSpacing = -1
	/**
	 * Set only while a single team's schedule is shown; binding uses it to pass the team to each
	 * GameView and to decide whether bye rows show their week.
	 */
	internal var scheduleTeam: Team? = null
	internal var adManager: NativeAdManager? = null
	/**
	 * Makes only the first updateToolbarAfterResume call scroll to the top.
	 */
	private var firstLoad = true

	private var calendarInterval = CalendarInterval.Day

	/**
	 * Current adapter rows. They are replaced as a whole, never edited in place, and every builder
	 * ends by assigning them through finalizeItems.
	 */
	private var items: List<GameItem> = emptyList()

	/**
	 * Read by the back-stack listener; a refresh runs only when more than 5000 ms have passed
	 * since this time.
	 */
	internal var lastUpdateTime: Long = 0
	internal var onGamesUpdatedTime: Long = 0
	private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

	/**
	 * Nested comparators, each wrapping the next, with CancelledOrPostponedComparator innermost.
	 * Used to sort each live, day and yesterday group.
	 */
	private val gamesSorter: Comparator<Game> = IdTieBreakComparator(
		AlarmTieBreakComparator(StartTimeTieBreakComparator(FavoriteTieBreakComparator(CompleteTieBreakComparator(
			CancelledOrPostponedComparator()
		)))))

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The week title starts from today's date; orEmpty leaves it blank when there is no week,
		// and updateFootballSchedule then looks it up again.
		currentDate = model.currentOrNextDayWithGames(LocalDate.now())
		weekTitle = model.footballWeekForDate(LocalDate.now()).orEmpty()
		// The ad manager and banner are wired both ways here, and onDestroy releases the manager.
		adManager = NativeAdManager(this, requireActivity())
		bannerAdView.attachLifecycle(this)
		this.adManager?.attachLifecycle(this)
		bannerAdView.adManager = this.adManager
		this.adManager?.setAdView(bannerAdView)

		// The sticky layout manager reads this live `items` reference, so headers stay in step
		// after each reassignment.
		val stickyDataProvider = object : StickyHeaderHandler {
			override fun getAdapterData(): List<*> {
				return items
			}
		}

		layoutManager = StickyLayoutManager(activity, stickyDataProvider).apply {
			gameList.layoutManager = this
		}

		gameList.adapter = ListAdapter()

		// Refreshes when the back stack empties, meaning this list is on top again, unless the
		// last update was under five seconds ago.
		backStackListener = FragmentManager.OnBackStackChangedListener {
			// Skips the refresh when the activity is null or finishing.
			if (activity?.isFinishing != false) return@OnBackStackChangedListener

			if (parentFragmentManager.backStackEntryCount == 0 && System.currentTimeMillis() - lastUpdateTime > 5000) {
				fetchGames()
			}
		}.also { parentFragmentManager.addOnBackStackChangedListener(it) }

		toolbarNext?.setOnClickListener { dateChanged(true) }
		toolbarPrevious?.setOnClickListener { dateChanged(false) }

		// A filter change resets the week to today's week and scrolls to the top.
		filterModel.gameFilters.observe(viewLifecycleOwner, Observer { _ -> onFilterUpdated() })

		// Team and alarm changes only rebind the existing rows; the list itself is not rebuilt.
		teamModel.teamsObservable.observe(viewLifecycleOwner, Observer {
			gameList.adapter?.notifyDataSetChanged()
		})

		// New game data rebuilds the list in place without scrolling and records when that
		// happened.
		model.getGames().observe(viewLifecycleOwner, Observer {
			updateSchedule(false)
			onGamesUpdatedTime = System.currentTimeMillis()
		})

		alarmModel.alarms.observe(viewLifecycleOwner, Observer {
			gameList.adapter?.notifyDataSetChanged()
		})

		val interval = League.gameUpdateInterval(BuildFlavor.instance.flavorId)
		// A timer tied to the view lifecycle whose callback runs fetchGames.
		viewLifecycleOwner.lifecycle.addObserver(LifecycleTimer(viewLifecycleOwner.lifecycle, "game_list", interval, 500) {
			fetchGames()
		})
	}

	/**
	 * Moves back to the current week before rebuilding, so a new filter never stays on a week
	 * picked with the arrows.
	 */
	private fun onFilterUpdated() {
		val now = LocalDate.now()
		weekTitle = model.footballWeekForDate(now).orEmpty()

		updateSchedule(true)
	}

	/**
	 * Detaches listeners from views and managers that outlive this fragment's view.
	 */
	override fun onDestroyView() {
		backStackListener?.let { parentFragmentManager.removeOnBackStackChangedListener(it) }
		toolbarNext?.setOnClickListener(null)
		toolbarPrevious?.setOnClickListener(null)

		super.onDestroyView()

	}

	override fun onResume() {
		super.onResume()

		updateToolbarAfterResume()
	}

	/**
	 * Treats becoming visible in a pager like a resume, so the toolbar and list are refreshed.
	 */
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)

		if (isVisibleToUser) {
			updateToolbarAfterResume()
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		adManager?.onDestroy()
		// Detaches the ad manager from the fragment's lifecycle after it is destroyed, then drops
		// it.
		adManager?.let { lifecycle.removeObserver(it) }
		adManager = null
	}

	/**
	 * Rebuilds the schedule; it scrolls to the top only on the first call, then marks the game
	 * list as selected in the drawer.
	 */
	private fun updateToolbarAfterResume() {
		updateSchedule(firstLoad)
		firstLoad = false

		mainActivity?.setGameListDrawerSelected()
	}

	/**
	 * Splits games into live (and not suspended), finished or cancelled, and the rest, emitted in
	 * that order. Live always gets a header; the other two get a header only when another group is
	 * present. With only upcoming games, for example, no header is added at all.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun updateAdapterForSingleDay(games: List<Game>, scrollToTop: Boolean) {
		scheduleTeam = null
		val items = mutableListOf<GameItem>()

		val liveGames = ArrayList<Game>()
		val completeOrCancelledGames = ArrayList<Game>()
		val otherGames = ArrayList<Game>()
		games.forEach {
			if (it.isLive && !it.isSuspended) {
				liveGames.add(it)
			} else if (it.isCompleteOrCancelled) {
				completeOrCancelledGames.add(it)
			} else {
				otherGames.add(it)
			}
		}

		if (liveGames.isNotEmpty()) {
			items.add(HeaderItem(AppHelper.instance.getString(R.string.live_now)))
			items.addAll((liveGames.sortedWith(gamesSorter) as List<GameItem>))
		}

		if (otherGames.isNotEmpty()) {
			if (liveGames.isNotEmpty() || completeOrCancelledGames.isNotEmpty()) {
				items.add(HeaderItem(AppHelper.instance.getString(R.string.later_today)))
			}
			items.addAll((otherGames.sortedWith(gamesSorter) as List<GameItem>))
		}

		if (completeOrCancelledGames.isNotEmpty()) {
			if (liveGames.isNotEmpty() || otherGames.isNotEmpty()) {
				items.add(HeaderItem(AppHelper.instance.getString(R.string.earlier_today)))
			}
			items.addAll((completeOrCancelledGames.sortedWith(gamesSorter) as List<GameItem>))
		}

		// Finalize items
		finalizeItems(items)

		if (scrollToTop) {
			layoutManager.scrollToPositionWithOffset(0, 0)
		}
	}

	/**
	 * Every list builder calls this last. It adjusts the top spacing, puts the team banner first
	 * when asked, adds ad rows, then publishes the rows and updates the empty view. It adds to the
	 * caller's list in place. topPadding is false for every call shown here, so the top spacing is
	 * 0.
	 */
	private fun finalizeItems(items: MutableList<GameItem>, topPadding: Boolean = false) {
		// Adjust Top Padding as needed
		val topSpacing = if (topPadding) spacing else 0
		// The decoration is swapped only when the spacing differs, so repeated rebuilds don't
		// stack decorations.
		if (topSpacing != currentTopSpacing) {
			try {
				itemDecoration?.let { gameList?.removeItemDecoration(it) }
				itemDecoration =
					MarginTopBottomDecoration(topSpacing,
						spacing
					)
				itemDecoration?.let { gameList?.addItemDecoration(it) }
			} catch (e: Exception) {
				Timber.e(e)
			}
			currentTopSpacing = topSpacing
		}

		// Insert Ads
		val itemsIsEmpty = items.isEmpty()
		// Checked before the banner row is added, so a list with no games gets neither the banner
		// nor ads.
		val showListAds = (!itemsIsEmpty && adManager?.hasListAds == true)
		var updatedItems: List<GameItem> = items

		// Team banner
		if (!items.isEmpty() && AppInfo.AppSettings.shouldShowTeamBanner()) {
			// Index 0 matters: when the banner is dismissed, onBindViewHolder removes position 0.
			items.add(0, TeamBannerItem())
		}

		// Ads
		if (showListAds) {
			// Native list ads take priority over the bottom banner row.
			updatedItems = insertAdPositions(items)
		} else if (AppInfo.AppSettings.gamesBeforeBanner() >= 0) {
			// Otherwise a single banner row is appended once the game count exceeds the configured
			// threshold; for example, a threshold of 4 with 5 games adds it, and a negative
			// threshold turns it off.
			val games = java.util.ArrayList<Game>()
			items.forEach {
				if (it is Game) {
					games.add(it)
				}
			}

			if (games.size > AppInfo.AppSettings.gamesBeforeBanner()) {
				items.add(BannerAdItem())
			}
		}

		this.items = updatedItems
		gameList?.adapter?.notifyDataSetChanged()

		updateEmptyView()
	}

	/**
	 * Builds the week view in this order: live now, today, earlier days, yesterday, later days,
	 * then teams on bye. Live games that are not suspended go under the live header whatever their
	 * date.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun updateAdapterForFootballWeek(games: List<Game>, byeTeamIds: List<Int>?, scrollToTop: Boolean) {
		scheduleTeam = null
		val items: MutableList<GameItem>
		val liveGames = mutableListOf<Game>()
		val today = mutableListOf<Game>()
		val yesterday = mutableListOf<Game>()
		val futureGameDayGroups = mutableMapOf<LocalDate, MutableList<Game>>()
		val previousGameDayGroups = mutableMapOf<LocalDate, MutableList<Game>>()
		val currentDate = LocalDate.now()
		val yesterdayDate = LocalDate.now().minusDays(1)

		var lastGameDay: LocalDate? = null

		// A day's list is created when its start day differs from the previous game's, so games of
		// one day are expected to be adjacent in the input.
		games.forEach { game ->
			when {
				game.isLive && scheduleTeam == null && !game.isSuspended -> liveGames.add(game)
				else -> {
					// Today and yesterday have their own lists, so no map entry is made for those
					// days.
					if (lastGameDay?.isEqual(game.startDay) != true) {
						if (scheduleTeam == null && !game.startDay.isEqual(currentDate) && !game.startDay.isEqual(yesterdayDate)) {
							if (game.startDay.isAfter(currentDate)) {
								futureGameDayGroups[game.startDay] = mutableListOf()
							} else {
								previousGameDayGroups[game.startDay] = mutableListOf()
							}
						}
						lastGameDay = game.startDay
					}

					when {
						// The when order sends today's and yesterday's games to their own lists
						// before the past or future check.
						game.startDay.isEqual(currentDate) -> today.add(game)
						game.startDay.isEqual(yesterdayDate) -> yesterday.add(game)
						game.startDay.isAfter(currentDate) -> futureGameDayGroups[game.startDay]?.add(game)
						else -> previousGameDayGroups[game.startDay]?.add(game)
					}
				}
			}
		}

		items = mutableListOf()
		if (!liveGames.isEmpty()) {
			val title = AppHelper.instance.getString(R.string.live_now)
			val header = HeaderItem(title)
			items.add(header)
			items.addAll((liveGames.sortedWith(gamesSorter) as List<GameItem>))
		}

		// Today
		if (!today.isEmpty()) {
			// The today header uses the date of a game from today rather than a fixed label.
			val headerDate = today.first().startDay
			items.add(HeaderItem(headerDate))
		}
		items.addAll((today.sortedWith(gamesSorter) as List<GameItem>))

		if (previousGameDayGroups.isNotEmpty()) {
			// Each past day gets its own date header, ordered by LocalDateComparator.
			previousGameDayGroups.keys.sortedWith(LocalDateComparator()).forEach {
				items.add(HeaderItem(it))
				items.addAll((previousGameDayGroups.getValue(it).sortedWith(gamesSorter) as List<GameItem>))
			}
		}

		// Yesterday
		if (!yesterday.isEmpty()) {
			val date = LocalDate.now().minusDays(1)
			items.add(HeaderItem(date))
		}
		items.addAll((yesterday.sortedWith(gamesSorter) as List<GameItem>))

		// Future days are ordered by LocalDateOrderComparator, which differs from the comparator
		// used for past days.
		if (futureGameDayGroups.isNotEmpty()) {
			futureGameDayGroups.keys.sortedWith(LocalDateOrderComparator()).forEach {
				items.add(HeaderItem(it))
				items.addAll((futureGameDayGroups.getValue(it).sortedWith(gamesSorter) as List<GameItem>))
			}
		}

		// Byes
		if (byeTeamIds != null && !byeTeamIds.isEmpty()) {
			// A single row lists every team on bye.
			val byeItem = ByeItem(byeTeamIds)
			items.add(byeItem)
		}

		// Finalize items
		finalizeItems(items);

		if (scrollToTop) {
			layoutManager.scrollToPositionWithOffset(0, 0)
		}
	}

	/**
	 * Keeps the games in the order given. A season header goes before the first preseason, regular
	 * and post-season game, once for each, and the bye row goes just before the game of the week
	 * after the bye. Unlike the other builders, it scrolls to the next unplayed game.
	 */
	private fun updateAdapterForTeam(games: List<Game>, team: Team, scrollToTop: Boolean) {
		scheduleTeam = team
		val items = mutableListOf<GameItem>()

		var preseason = false
		var regularSeason = false
		var postSeason = false

		// A value of 0 or less means no bye row is added.
		val byeWeek = team.getByeWeek()

		for (game in games) {
			// Add Item Headers
			when {
				!preseason && game.isPreseason -> {
					preseason = true
					items.add(HeaderItem("Preseason"))
				}
				!regularSeason && game.isRegularSeason -> {
					regularSeason = true
					items.add(HeaderItem("Regular Season"))
				}
				!postSeason && game.isPostSeason -> {
					postSeason = true
					items.add(HeaderItem("Post Season"))
				}
			}

			// Bye Week
			if (byeWeek > 0 && ("Week " + byeWeek.plus(1)) == game.week) {
				items.add(TeamByeItem(byeWeek))
			}

			items.add(game)
		}

		// Finalize items
		finalizeItems(items)

		if (scrollToTop) {
			scrollToNextScheduledGame()
		}
	}

	/**
	 * Returns a new list without AdItem rows and leaves the input unchanged.
	 */
	private fun clearAdPositions(items: List<GameItem>): List<GameItem> {
		val mutableList = items.toMutableList()

		val iterator = mutableList.iterator()

		while (iterator.hasNext()) {
			val item = iterator.next()
			if (item is AdItem) {
				iterator.remove()
			}
		}

		return mutableList
	}

	/**
	 * Only posts work if an ad row exists; the swap runs on the view's message queue, so it
	 * happens on the main thread.
	 */
	override fun removeAdapterAds() {
		val firstAd = items.firstOrNull { it is AdItem }
		if (firstAd != null) {
			gameList?.post {
				items = clearAdPositions(items)
				gameList?.adapter?.notifyDataSetChanged()
			}
		}
	}

	override fun nativeAdsLoaded() {
		// Make sure this is executed on the main thread.
		gameList?.post {
			// Leaves existing ad rows as they are, so a repeated load does not renumber or
			// duplicate them.
			val firstAd = items.firstOrNull { it is AdItem }
			if (firstAd == null) {
				items = insertAdPositions(items)
			}

			gameList?.adapter?.notifyDataSetChanged()
		}
	}

	/**
	 * Puts an ad row right after the 3rd game and then after every 7th game beyond it. For
	 * example, 12 games give ads after games 3 and 10, with positions 0 and 1. Existing ad rows
	 * are dropped first, so rerunning renumbers them from 0.
	 */
	private fun insertAdPositions(items: List<GameItem>): List<GameItem> {
		val frequency = 7
		val topFrequency = 3
		var nativeAdPosition = 0
		var games = 0
		var insertAtGame = 0

		val list = ArrayList<GameItem>()
		for (item in items) {
			if (item is AdItem) continue

			list.add(item)

			if (item is Game) {
				games++
			}

			// insertAtGame stops a second ad after the same game count, since non-game rows after
			// a game leave the count unchanged.
			if (insertAtGame != games && (games == topFrequency || ((games - topFrequency).rem(frequency)) == 0)) {
				insertAtGame = games

				val ad = AdItem(nativeAdPosition)
				nativeAdPosition++
				list.add(ad)
			}
		}

		// A list that is not empty but has fewer than 3 games still gets one ad at the end.
		if (nativeAdPosition == 0 && !items.isEmpty()) {
			list.add(AdItem(nativeAdPosition))
		}

		return list
	}

	/**
	 * Adds a date header whenever the start day changes from the previous game's, so the input is
	 * expected to be sorted by day.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun updateAdapterForFavoriteTeams(games: List<Game>, scrollToTop: Boolean) {
		scheduleTeam = null
		val items = mutableListOf<GameItem>()

		var lastDate: LocalDate? = null
		games.forEach {
			if (it.startDay != lastDate) {
				// If date doesn't match last header, add header
				lastDate = it.startDay
				items.add(HeaderItem(lastDate!!))
			}

			items.add(it)
		}

		finalizeItems(items);

		if (scrollToTop) {
			layoutManager.scrollToPositionWithOffset(0, 0)
		}
	}

	/**
	 * True if any shown game is not finished or cancelled and starts within five minutes or has
	 * already begun; for example, a 19:00 game counts from just after 18:55. It iterates over a
	 * copy of the rows.
	 */
	private fun getShowingGameInProgress(): Boolean {
		if (items.isEmpty()) return false

		for (item in items.toList()) {
			val game = item as? Game
			if (game != null) {
				if (!game.isCompleteOrCancelled) {
					val fiveMinutesBeforeGameStarts = game.start.minusMinutes(5)

					if (fiveMinutesBeforeGameStarts.isBeforeNow) {
						return true;
					}
				}
			}
		}

		return false
	}

	/**
	 * Asks for live scores only when online and a shown game is under way. The result comes back
	 * through the games observer, which rebuilds the list.
	 */
	private fun fetchGames() {
		if (!ConnectivityHelper.isConnected()) return

		if (getShowingGameInProgress()) {
			model.refreshLiveGames(BuildFlavor.instance.flavorId)
		}
	}

	fun updateSchedule(scrollToTop: Boolean = false) {
		updateFootballSchedule(scrollToTop)
	}

	/**
	 * Moves to the next or previous week; if the model gives no week, the current title is kept,
	 * and the list still rebuilds and scrolls to the top.
	 */
	private fun dateChanged(next: Boolean) {
		weekTitle = model.footballWeek(next, weekTitle) ?: weekTitle
		updateFootballSchedule(true)
	}

	/**
	 * Chooses the games and title from the filters. With no filters it uses every game of the
	 * week. A single team filter shows that team's full schedule and hides the toolbar dates. Any
	 * other set uses the filtered games for the week, titled as the week plus the filter names.
	 */
	private fun updateFootballSchedule(scrollToTop: Boolean = false) {
		val filters = filterModel.filters

		scheduleTeam = null

		var games: List<Game>
		if (weekTitle.isBlank()) {
			val currentDate = LocalDate.now()
			weekTitle = model.footballWeekForDate(currentDate).orEmpty()
		}

		if (filters.isEmpty()) {
			games = model.gamesForWeek(weekTitle)

			updateTitle(weekTitle)
		} else if (filters.size == 1 && filters.first().isTeam) {
			val team = teamModel.team(filters.first().value)
			if (team == null) {
				return
			}

			games = model.gamesForTeam(team.id)

			updateTitle((if (Settings.instance.showLongTeamNames) team.fullName else team.name), true)
			scheduleTeam = team
		} else {
			games = model.gamesForFilters(filters, weekTitle)

			updateTitleForWeek(weekTitle, titleForFilters(filters))
		}

		val team = scheduleTeam
		if (team != null) {
			// Schedule by team
			updateAdapterForTeam(games, team, scrollToTop)
		} else {
			// List all games for day or week
			var byeTeamIds = mutableListOf<Int>()

			// Collect the teams on bye for a regular week
			if (weekTitle.contains("Week")) {
				// Bye rows are only collected for titles containing "Week".
				byeTeamIds = teamModel.teamsOnBye(weekTitle).toMutableList()

				// With filters, a known bye team is kept only if its conference, division or team
				// id matches a filter. Ids with no loaded team are always kept. Rankings, college
				// division and favorites filters add no ids, so with only those every known bye
				// team is dropped.
				if (!filters.isEmpty()) {
					val divisionIds = java.util.ArrayList<Int>()
					val conferenceIds = java.util.ArrayList<Int>()
					val teamIds = java.util.ArrayList<Int>()

					filters.forEach {
						when {
							it.isDivision -> divisionIds.add(it.value)
							it.isConference -> conferenceIds.add(it.value)
							it.isTeam -> teamIds.add(it.value)
						}
					}

					// Iterates over a copy because matching ids are removed from byeTeamIds during
					// the loop.
					byeTeamIds
						.toList()
						.forEach {
							val team = teamModel.team(it)
							val isFiltered = (
									((conferenceIds.isNotEmpty()) && conferenceIds.contains(team?.conferenceId)) ||
											((divisionIds.isNotEmpty()) && divisionIds.contains(team?.divisionId)) ||
											((teamIds.isNotEmpty()) && teamIds.contains(team?.id)))

							if (team != null && !isFiltered) {
								byeTeamIds.remove(it)
							}
						}
				}
			}

			updateAdapterForFootballWeek(games, byeTeamIds, scrollToTop)
		}
	}

	/**
	 * Joins one label per filter with ", "; a team that is not loaded gives an empty label.
	 */
	private fun titleForFilters(filters: List<GameFilter>): String {
		return filters.map {
			when (it.type) {
				GameFilterType.team -> teamModel.team(it.value)?.name ?: ""
				GameFilterType.conference -> leagueModel.conferences[it.value]?.shortName
				GameFilterType.division -> leagueModel.divisions[it.value]?.getDisplayName()
				GameFilterType.rankings -> Poll.getCurrentLabel()
				// The filter value is used as an index into CollegeDivision.values().
				GameFilterType.collegeDivision -> CollegeDivision.values()[it.value].label
				GameFilterType.favorites -> "Favorites"
			}
		}.joinToString(", ")
	}

	/**
	 * A title with a line break is split into two sizes: text before the first "\n" is scaled by
	 * 0.9 and the rest by 0.6. For example, "Week 3\nFavorites" shows the week larger.
	 */
	private fun updateTitle(title: String, hideToolbarDates: Boolean = false) {
		val token = "\n"
		val firstIndex = title.indexOf(token)

		if (firstIndex == -1) {
			mainActivity?.updateToolbarForGameList(title, hideToolbarDates)
			return
		}

		val sb = SpannableString(title)

		// Span first part
		sb.spanSize(0.9.toFloat(), 0, firstIndex)

		// Span last part
		sb.spanSize(0.6f, firstIndex)

		mainActivity?.updateToolbarForGameList(sb, hideToolbarDates)
	}

	private fun updateTitleForDate(date: LocalDate) {
		updateTitle(date.titleFor(requireContext()))
	}

	private fun updateTitleForDate(date: LocalDate, extra: String) {
		updateTitle(date.titleFor(requireContext()) + "\n" + extra)
	}

	private fun updateTitleForWeek(week: String, extra: String) {
		updateTitle("$week\n$extra")
	}

	private fun updateTitleForMonthOf(date: LocalDate, extra: String) {
		updateTitle(date.toString("MMMM") + "\n" + extra)
	}

	/**
	 * When there are no rows, the message depends on whether any filter is active.
	 */
	private fun updateEmptyView() {
		emptyView?.visibility =
			if (items.isEmpty()) View.VISIBLE else View.GONE
		gameList?.visibility =
			if (items.isEmpty()) View.GONE else View.VISIBLE

		if (items.isEmpty()) {
			emptyView?.text = when {
				filterModel.filters.isNotEmpty() -> getString(R.string.game_list_empty_for_filter)
				else -> getString(R.string.game_list_empty)
			}
		}
	}

	/**
	 * Scrolls so the first game not yet finished or cancelled has two rows above it, offset by the
	 * header height. For example, index 10 scrolls to position 8. Indexes of 3 or less, or no such
	 * game, scroll to the top.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun scrollToNextScheduledGame() {
		var idx = items.indexOfFirst { it is Game && !it.isCompleteOrCancelled }
		if (idx == -1) idx = 0

		if (idx > 3) {
			idx -= 2
			layoutManager.scrollToPositionWithOffset(idx, scrollOffset)
		} else {
			layoutManager.scrollToPositionWithOffset(0, 0)
		}
	}

	/**
	 * Reads the fragment's shared `items` on each call, so a new list needs a notify afterwards.
	 */
	inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		/**
		 * An ad row's view type follows the network of the current native ad, with the generic Ad
		 * type as the fallback. Enum ordinals serve as view type ids.
		 */
		override fun getItemViewType(position: Int): Int {
			val item = items[position]

			if (item is AdItem) {
				return when (adManager?.nativeAd?.network) {
					Native.AdMob -> Types.AdMob.ordinal
					Native.MoPub -> Types.MoPub.ordinal
					Native.Facebook -> Types.Facebook.ordinal
					Native.Verizon -> Types.Verizon.ordinal
					else -> Types.Ad.ordinal
				}
			}

			return when (item) {
				is Game -> Types.Game.ordinal
				is HeaderItem -> Types.Header.ordinal
				is ByeItem -> Types.Bye.ordinal
				is TeamByeItem -> Types.TeamBye.ordinal
				is TeamBannerItem -> Types.TeamBanner.ordinal
				is BannerAdItem -> Types.BannerAd.ordinal
				else -> Types.Game.ordinal
			}
		}

		/**
		 * Binding depends on the view class that onCreateViewHolder inflated for the row's type.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val view = holder.itemView
			if (view is GameSectionView) {
				view.setLeftText((items[position] as HeaderItem).text)
			} else if (view is GameView) {
				val game = items[position] as Game
				view.setGame(game, scheduleTeam)
				view.setClickListenerWithDelay(GameClickListener(game))
			} else if (view is ByeTeamsView) {
				view.update((items[position] as ByeItem).teamIds, teamModel)
			} else if (view is TeamByeView) {
				// The bye week shows only in a single team's schedule.
				if (scheduleTeam != null) {
					view.showWeek((items[position] as TeamByeItem).byeWeek)
				}
			} else if (view is TeamNotificationBannerView) {
				view.listener = (object : TeamNotificationBannerView.ChoiceListener {
					override fun onAnswer(yes: Boolean) {
						if (yes) {
							activity?.startActivity(Intent(view.context, TeamListActivity::class.java))
						}
						AppInfo.AppSettings.setShowTeamBanner(false)
						// Removes position 0, where finalizeItems put the banner; the setting
						// change keeps it from coming back on later rebuilds.
						items = items.toMutableList().apply { removeAt(0) }
						gameList.adapter?.notifyItemRemoved(0)
					}
				})
			} else if (view is BannerAdView) {
				view.attachLifecycle(this@GameListFragment, BannerAdView.AdType.BannerAndRectangle)
			} else if (view is FrameLayout) {
				// The only branch left for FrameLayout views is a native ad slot; the AdItem
				// position is the ad's index from insertAdPositions.
				adManager?.updateNativeAdView(view, (items[position] as AdItem).position)
			}
		}

		/**
		 * Any unlisted type, including Game, inflates the game row layout.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val layout = when (viewType) {
				Types.Header.ordinal -> R.layout.view_list_section
				Types.Ad.ordinal -> R.layout.view_ad_native
				Types.MoPub.ordinal -> R.layout.view_ad_mopub_container
				Types.AdMob.ordinal -> R.layout.view_ad_native_admob
				Types.Verizon.ordinal -> R.layout.view_ad_native_verizon
				Types.Facebook.ordinal -> R.layout.view_ad_native_facebook
				Types.Bye.ordinal -> R.layout.view_bye_teams
				Types.TeamBye.ordinal -> R.layout.view_list_team_bye
				Types.TeamBanner.ordinal -> R.layout.view_team_notification_banner
				Types.BannerAd.ordinal -> R.layout.view_ad_banner
				else -> R.layout.view_game
			}

			return GameListViewHolder(parent, layout, LayoutInflater
				.from(parent.context)
				.inflate(layout, parent, false))
		}

		override fun getItemCount(): Int {
			return items.size
		}
	}

	/**
	 * Marked as StickyHeader so the sticky layout manager pins it; the date constructor formats
	 * the header text with the fragment's context.
	 */
	inner class HeaderItem(val text: String) : GameItem, StickyHeader {
		constructor(date: LocalDate) : this(date.headerFor(requireContext()))
	}

	inner class ByeItem(val teamIds: List<Int>) : GameItem
	inner class TeamByeItem(val byeWeek: Int) : GameItem
	inner class TeamBannerItem() : GameItem
	inner class BannerAdItem() : GameItem
	inner class AdItem(val position: Int) : GameItem

	/**
	 * The ordinals are the RecyclerView view type ids for creating and binding rows.
	 */
	enum class Types {
		Header, Bye, TeamBye, Game, TeamBanner, Ad, AdMob, MoPub, Facebook, Verizon, BannerAd
	}

	companion object {
		/**
		 * Vertical spacing of 4dp in pixels, used for the list decoration.
		 */
		private val spacing = DisplayUtils.dpToPx(4)

		/**
		 * The header-height dimension, truncated to whole pixels; the scroll offset for the next
		 * scheduled game.
		 */
		private val scrollOffset = SportsApp.instance.resources
			.getDimension(R.dimen.stats_row_header_height).toInt()
	}
}
