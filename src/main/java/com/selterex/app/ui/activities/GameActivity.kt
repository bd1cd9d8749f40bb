/*
 * Shows one game's detail screen: the id passed in the intent selects a game in GameViewModel, and
 * that game drives the toolbar, header, an optional live field view and five tabbed fragments.
 * Game and alarm updates both lead to updateViews, which rebinds every view from model.game. While
 * the game is in progress and the device is connected, a lifecycle timer keeps asking the model to
 * refresh, and onResume refreshes once more. onCreate sets the game id before anything reads game.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.R.id
import com.selterex.app.analytics.Analytics
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.ui.adapters.SportsStatePagerAdapter
import com.selterex.app.ui.fragments.game.GamePlayerStatsFragment
import com.selterex.app.ui.fragments.game.GameStatsFragment
import com.selterex.app.ui.fragments.game.MatchupFragment
import com.selterex.app.ui.fragments.game.PlaysFragment
import com.selterex.app.ui.fragments.game.ScoresFragment
import com.selterex.app.ui.views.FootballFieldView
import com.selterex.app.ui.views.GameHeaderView
import com.selterex.app.ui.views.SportsTabLayout
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.data.GameViewModel
import com.selterex.library.base.util.LifecycleTimer
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.coroutines.launch

class GameActivity : SportsActivity() {
    companion object {
        /**
         * The id travels as the "gid" extra, which onCreate reads back with 0 as the default when
         * it is absent.
         */
        fun start(gid: Int, context: Context) {
            val intent = Intent(context, GameActivity::class.java)
            intent.putExtra("gid", gid)
            context.startActivity(intent)
        }
    }

    override val layoutResourceId = R.layout.activity_game
    override val notificationLayout: CoordinatorLayout get() = findViewById(id.coordinatorLayout)
    /**
     * Inflated from a ViewStub the first time the game is live and null until then; once inflated
     * it is only hidden, never removed.
     */
    private var footballFieldView: FootballFieldView? = null
    private lateinit var adapter: GamePagerAdapter
    internal val model: GameViewModel by viewModels()
    private val alarmModel: AlarmViewModel by viewModels()

    /**
     * Any position from 4 up falls through to player stats in both when lists, so getCount must
     * stay in step with them.
     */
    inner class GamePagerAdapter : SportsStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> MatchupFragment.newInstance()
                1 -> PlaysFragment.newInstance()
                2 -> ScoresFragment.newInstance()
                3 -> GameStatsFragment.newInstance()
                else -> GamePlayerStatsFragment.newInstance()
            }

        override fun getPageTitle(position: Int): CharSequence =
            when (position) {
                0 -> getString(R.string.game_tab_matchup)
                1 -> getString(R.string.game_tab_plays)
                2 -> getString(R.string.game_tab_scores)
                3 -> getString(R.string.game_tab_stats)
                else -> getString(R.string.game_tab_player_stats)
            }

        override fun getCount() = 5
    }

    private val gameHeader: GameHeaderView
        get() = findViewById(id.gameHeaderView)

    /**
     * True when the game is neither complete nor cancelled and its start, moved five minutes
     * earlier, is already past; for example, a 19:00 start counts as in progress from 18:55. A
     * null shifted start gives false.
     */
    internal val gameIsInProgress: Boolean
        get() {
            if (game.isCompleteOrCancelled) {
                return false
            }
            val startField = game.start.minusMinutes(5) ?: return false
            return startField.isBeforeNow
        }

    internal val toolbar: SportsToolbar
        get() = findViewById(id.sportsToolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BannerAdView>(id.bannerAdView).attachLifecycle(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        // A null result means the game could not be set, so the activity closes and returns before
        // the observers, the timer or the pager are created.
        model.setGameId(intent.getIntExtra("gid", 0)) ?: run {
            finish()
            return
        }
        // Only a success carrying a non-null game rebinds; a failure leaves the views and any
        // shown sync indicator unchanged.
        model.gameObservable.observe(this) { result ->
            result.onSuccess { game ->
                if (game != null) {
                    updateViews()
                }
            }
        }

        // Alarm changes also rebind, because the toolbar and header are redrawn from the same
        // game.
        alarmModel.alarms.observe(this) {
            updateViews()
        }

        val interval = League.gameUpdateInterval(BuildFlavor.instance.flavorId)
        // The league's interval is used both as the first delay and as the period. A tick
        // refreshes only when the device is connected and the game is in progress, and it shows
        // the sync indicator until updateViews hides it on the next game result.
        lifecycle.addObserver(LifecycleTimer(lifecycle, "game", interval, interval) {
            if (ConnectivityHelper.checker.isConnected && gameIsInProgress) {
                model.refreshGame(game.id)
                lifecycleScope.launch {
                    toolbar.showSync()
                }
            }
        })

        val adapter = GamePagerAdapter().also {
            adapter = it
        }
        val viewPager: ViewPager = findViewById(id.viewPager)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 2
        val tabLayout: SportsTabLayout = findViewById(id.tabLayout)
        tabLayout.setupWithViewPager(viewPager)

        // With five tabs the count is always above 3, so the tab strip scrolls.
        if (adapter.count > 3) {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
        // Chooses the first tab, with the checks run in order. With five pages, count - 2 is 3
        // (game stats), used for completed games and for started games with a boxscore. Started
        // games with plays open on plays (1), and all other games open on matchup (0).
        viewPager.currentItem = when {
            game.isCancelledOrPostponed -> 0
            game.isComplete -> adapter.count - 2
            game.hasStarted && game.availablePlays -> 1
            game.hasStarted && game.availableBoxscore -> adapter.count - 2
            else -> 0
        }

        updateViews()
        Analytics.shared.gameDetails(game)
    }

    /**
     * Shows sync and refreshes on every resume, whether or not the game is in progress.
     */
    override fun onResume() {
        super.onResume()
        toolbar.showSync()
        model.refreshGame(game.id)
    }

    private fun updateViews() {
        toolbar.hideSync()
        toolbar.updateFor(game)
        gameHeader.bindGame(game)

        // The local copy lets the compiler smart-cast the nullable field after the stub is
        // inflated.
        var footballFieldView = footballFieldView
        if (game.isLive) {
            if (footballFieldView == null) {
                footballFieldView = findViewById<ViewStub>(id.footballFieldNewStub).inflate() as FootballFieldView
                this.footballFieldView = footballFieldView
            }
            footballFieldView.visibility = View.VISIBLE
            footballFieldView.bindGame(game)
        } else {
            // A non-live game hides the field view if it was ever inflated.
            this.footballFieldView?.visibility = View.GONE
        }
    }

    val game: Game
        get() = model.game
}
