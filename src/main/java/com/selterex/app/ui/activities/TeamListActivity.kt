/*
 * Hosts the team list fragment under a toolbar titled Teams and forwards search queries to it,
 * checking on each resume and on each new intent.
 */
package com.selterex.app.ui.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.ui.team.TeamListFragment
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.activity_team_list.*

class TeamListActivity : SportsActivity() {
    override val layoutResourceId: Int = R.layout.activity_team_list
    override val notificationLayout: CoordinatorLayout
        get() = coordinatorLayout

    private var fragment: TeamListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(sportsToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = "Teams"

        // Looking up by tag first avoids adding a second copy when the activity is recreated with
        // its fragments restored.
        val f = supportFragmentManager.findFragmentByTag("team") as? TeamListFragment ?: TeamListFragment.newInstance(true)
        if (!f.isAdded) {
            val t = supportFragmentManager.beginTransaction()
            t.add(R.id.fragmentContainer, f, "team")
            t.commit()
        }

        fragment = f
    }

    private fun checkIntent(intent: Intent) {
        when {
            intent.action == Intent.ACTION_SEARCH -> {
                fragment?.let { f ->
                    intent.getStringExtra(SearchManager.QUERY)?.let { f.searchMade(it) }
                }
            }
        }
        // Clearing the action stops onPostResume from repeating the same search on every return to
        // the screen.
        this.intent.action = null
    }

    override fun onPostResume() {
        super.onPostResume()
        checkIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the held intent lets checkIntent clear this one's action, so the following
        // onPostResume does not run the query a second time.
        setIntent(intent)

        checkIntent(intent)
    }
}
