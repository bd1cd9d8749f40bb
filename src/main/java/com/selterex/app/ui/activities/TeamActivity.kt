/*
 * Shows one team's detail screen, looking the team up by the id in the "tid" extra and finishing
 * at once if none is found. With a team, it fills a four-tab pager, paints the toolbar in the team
 * color and shows the name and record as styled text. Alarm and favorite icons are kept current by
 * two live observers plus direct redraws after clicks, and a ticket icon appears only when a
 * ticket link exists.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.selterex.app.analytics.Analytics
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.notification.PushNotificationManager
import com.selterex.app.ui.adapters.SportsStatePagerAdapter
import com.selterex.app.ui.fragments.standings.StandingsChildFragment
import com.selterex.app.ui.team.TeamPlayerStatsFragment
import com.selterex.app.ui.team.TeamScheduleFragment
import com.selterex.app.ui.team.TeamStatsFragment
import com.selterex.library.base.extensions.parseColor
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.model.hasAlarm
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.activity_team.*
import java.net.URLDecoder
import timber.log.Timber

class TeamActivity : SportsActivity() {
    override val layoutResourceId: Int = R.layout.activity_team

    override val notificationLayout: CoordinatorLayout
        get() = coordinatorLayout

    private val model by viewModels<TeamViewModel>()
    private val alarmModel by viewModels<AlarmViewModel>()

    /**
     * Set only inside onCreate after a successful lookup; the adapter and every click listener
     * read it.
     */
    private lateinit var team: Team

    private lateinit var adapter: TeamPageAdapter

    /**
     * Each page gets the team id; positions outside 0 to 3 fall back to the leaders page, and
     * titles follow the same position order.
     */
    inner class TeamPageAdapter: SportsStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return when(position) {
                0 -> TeamScheduleFragment.newInstance(team.id)
                1 -> StandingsChildFragment.newInstanceForTeam(team.id)
                2 -> TeamStatsFragment.newInstance(team.id)
                3 -> TeamPlayerStatsFragment.newInstance(team.id)
                else -> TeamPlayerStatsFragment.newInstance(team.id)
            }
        }

        override fun getCount(): Int {
            return 4
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> "Schedule"
            1 -> "Standings"
            2 -> "Stats"
            3 -> "Team Leaders"
            else -> "Team Leaders"
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bannerAdView.attachLifecycle(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra yields id 0; when the lookup returns null the block is skipped and the
        // elvis branch closes the screen.
        model.team(intent.getIntExtra("tid", 0))?.let { team ->
            this.team = team
            // Refreshes both icons from each emitted copy of the stored team; null emissions are
            // ignored.
            model.teamObservable(team.id).observe(this, Observer {
                if (it != null) {
                    toolbarAlarmIcon?.setImageDrawable(AppCompatResources.getDrawable(this@TeamActivity,
                            if (it.hasAlarm) R.drawable.titlebar_alarm_on else R.drawable.titlebar_alarm))
                    toolbarFavoriteIcon?.setImageDrawable(AppCompatResources.getDrawable(this@TeamActivity,
                            if (it.isFavorite) R.drawable.titlebar_favorite_highlighted else R.drawable.titlebar_favorite))
                }
            })

            // The alarm state can change through the alarm list rather than the team record, so
            // this re-reads hasAlarm from the held team on each emission.
            alarmModel.alarms.observe(this, Observer {
                toolbarAlarmIcon?.setImageDrawable(AppCompatResources.getDrawable(this@TeamActivity,
                        if (team.hasAlarm) R.drawable.titlebar_alarm_on else R.drawable.titlebar_alarm))
            })

            adapter = TeamPageAdapter()
            viewPager.adapter = adapter
            // With four pages, a limit of three keeps every page alive, so switching tabs does not
            // recreate fragments.
            viewPager.offscreenPageLimit = 3
            tabLayout.setupWithViewPager(viewPager)

            // Each string prefixes the team color with an alpha byte of 0x99 (153), 0xbf (191) or
            // 0xe6 (230), so the toolbar grows more opaque from left to right.
            val backGradient = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    "#99${team.color}".parseColor(),
                    "#bf${team.color}".parseColor(),
                    "#e6${team.color}".parseColor()
                )
            )
            toolbar.background = backGradient

            supportActionBar?.title = ""

            var teaminfo = team.fullNameBreak

            // The first line and its break are scaled to 85 percent, and text from the break on
            // gets the medium font; with no break, indexOf gives -1 and the size span covers
            // nothing. A record starts its own line at 75 percent.
            val x = SpannableStringBuilder(teaminfo)
            x.spanSize(0.85f, 0, x.indexOf("\n") + 1)
            x.spanFont("sans-serif-medium", x.indexOf("\n"))
            if (team.record.isNotBlank()) {
                x.append("\n${team.record}")
                x.spanSize(0.75f, x.lastIndexOf("\n"))
            }
            teamInfo.text = x

            if (Settings.instance.showLogos) {
                team.logo(this, true)?.let {
                    logoView.setImageDrawable(it)
                }
            }

            // Sets both icons immediately, before the observers first deliver.
            toolbarAlarmIcon.setImageDrawable(AppCompatResources.getDrawable(this@TeamActivity,
                    if (team.hasAlarm) R.drawable.titlebar_alarm_on else R.drawable.titlebar_alarm))
            toolbarFavoriteIcon.setImageDrawable(AppCompatResources.getDrawable(this@TeamActivity,
                    if (team.isFavorite) R.drawable.titlebar_favorite_highlighted else R.drawable.titlebar_favorite))

            toolbarAlarmIcon.setOnClickListener {
                NotificationActivity.startForTeam(team, this@TeamActivity)
            }

            // Rebuilds notification channels so they match the new favorite state, then redraws
            // the icon without waiting for the observer.
            toolbarFavoriteIcon.setOnClickListener {
                team.toggleFavorite()
                PushNotificationManager.instance.updateTeamChannels(this)
                Analytics.shared.teamFavorite(team)

                toolbarFavoriteIcon.setImageDrawable(AppCompatResources.getDrawable(this@TeamActivity,
                        if (team.isFavorite) R.drawable.titlebar_favorite_highlighted else R.drawable.titlebar_favorite))

            }

            if (team.ticketUrl.isNullOrBlank().not()) {
                toolbarTicketIcon.visibility = View.VISIBLE
                toolbarTicketIcon.setOnClickListener {
                    try {
                        // The stored link is URL-decoded before parsing; any failure, such as
                        // malformed escapes or no app to open it, is logged instead of crashing.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(team.ticketUrl, "UTF-8"))))
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
            }

            Analytics.shared.teamDetails(team)
        } ?: finish()
    }

    companion object {
        /**
         * Uses the same tid key that onCreate reads.
         */
        fun start(tid: Int, context: Context) {
            context.startActivity(Intent(context, TeamActivity::class.java).apply {
                putExtra("tid", tid)
            })
        }
    }
}
