/*
 * Shows a table of player or team stats for one category, chosen by extras in the launching
 * intent. The companion's start builds that intent, and onCreate reads the same three keys back.
 * The player-or-team choice goes on the shared StatsViewModel, while category and index stay in
 * this activity. The table is drawn once at creation and again each time statsObservable emits.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.selterex.app.R.id
import com.selterex.app.ui.stats.SingleStatTable
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.library.base.model.data.StatsViewModel
import com.sports.scores.football.schedule.new_england.patriots.R

class StatDetailActivity : SportsActivity() {
    override val layoutResourceId = R.layout.activity_stat_detail

    override val notificationLayout: CoordinatorLayout
        get() = findViewById(id.coordinatorLayout)

    private val toolbar: SportsToolbar
        get() = findViewById<View>(id.sportsToolbar) as SportsToolbar

    private val model: StatsViewModel by viewModels()
    private var index = 0
    private var category = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<BannerAdView>(id.bannerAdView).attachLifecycle(this)

        // Player stats are the default when the extra is absent.
        model.showPlayerStats = intent.getBooleanExtra("showPlayers", true)
        index = intent.getIntExtra("index", 0)
        // A missing category becomes an empty string, and that string is also used as the toolbar
        // title.
        category = intent.getStringExtra("cat") ?: ""
        supportActionBar?.title = category

        // The observer redraws whenever the stats change, and the direct call below draws from
        // whatever the model already holds.
        model.statsObservable.observe(this, Observer { updateViews() })
        updateViews()
    }

    fun updateViews() {
        // If the model has no stats yet or the lookup gives null, the method returns and leaves
        // the table as it is.
        val stats = if (model.showPlayerStats) {
            model.stats?.playerStatsForCategory(category, index)
        } else {
            model.stats?.teamStatsForCategory(category, index)
        }?.toMutableList() ?: return

        findViewById<SingleStatTable>(id.statsList)?.updateForStatDetails(model.showPlayerStats, stats, index)
    }

    companion object {
        fun start(showPlayers: Boolean, category: String, index: Int, context: Context) {
            context.startActivity(createIntent(showPlayers, category, index, context))
        }

        private fun createIntent(
            showPlayers: Boolean,
            category: String,
            index: Int,
            context: Context
        ): Intent {
            val intent = Intent(context, StatDetailActivity::class.java)
            // The keys must match those read in onCreate, so start(false, c, 2, ctx) opens team
            // stats at index 2.
            intent.putExtra("showPlayers", showPlayers)
            intent.putExtra("index", index)
            intent.putExtra("cat", category)
            return intent
        }
    }
}
