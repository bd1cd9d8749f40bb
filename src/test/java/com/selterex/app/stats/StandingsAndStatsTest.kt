package com.selterex.app.stats

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.teams.TeamsTest.Companion.open
import com.selterex.app.teams.TeamsTest.Companion.rows
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.activities.StatDetailActivity
import com.selterex.app.ui.fragments.standings.StandingsChildFragment
import com.selterex.app.ui.standings.StandingsTable
import com.selterex.app.ui.stats.SingleStatTable
import com.selterex.app.ui.stats.StatsSummaryFragment
import com.selterex.library.base.model.StandingsRow
import com.selterex.library.base.repository.TeamRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Standings and stat leaders from the drawer, and the stat detail screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h860dp")
class StandingsAndStatsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    private fun fragment(main: MainActivity, tag: String): Fragment {
        var fragment: Fragment? = null
        AppStart.waitFor(10) { main.supportFragmentManager.findFragmentByTag(tag)?.also { fragment = it }?.view != null }
        return fragment!!
    }

    private fun tabs(view: View): List<String> = view.findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { "${t.getTabAt(it)!!.text}" } }

    @Test
    fun standingsTabsAreTheServersGroupsWithTeamsInRankOrder() {
        val main = AppStart.launch()
        open(main, R.id.drawer_standings)
        val standings = fragment(main, "StandingsFragment")
        AppStart.waitFor(30) { tabs(standings.requireView()).size == 2 }
        assertEquals(listOf("Conference", "Division"), tabs(standings.requireView()))

        fun table(idx: Int): StandingsTable {
            var table: StandingsTable? = null
            standings.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = idx
            AppStart.waitFor(10) {
                table = standings.childFragmentManager.fragments.filterIsInstance<StandingsChildFragment>()
                    .find { it.requireArguments().getInt("idx") == idx }?.view?.findViewById(R.id.standingsTable)
                table?.items?.isNotEmpty() == true
            }
            return table!!
        }
        // Conference: a header per conference, then its 16 teams ranked 1 to 16, win percentage never rising
        val conference = rows(table(0)).map { AppStart.texts(it) }
        assertEquals(34, conference.size)
        listOf(conference.subList(1, 17), conference.subList(18, 34)).forEach { group ->
            assertEquals((1..16).map { "$it." }, group.map { it[0] })
            val pct = group.map { it[5].toDouble() }
            assertEquals(pct.sortedDescending(), pct)
        }
        // Division: eight groups of four, no ranks
        val division = table(1).items
        assertEquals(40, division.size)
        assertTrue(division.filterIsInstance<StandingsRow>().all { it.rank == null && it.team != null })
    }

    private fun leaders(main: MainActivity): Pair<Fragment, List<List<String>>> {
        val stats = fragment(main, "StatLeadersFragment")
        var rows: List<List<String>> = emptyList()
        AppStart.waitFor(30) {
            val summary = stats.childFragmentManager.fragments.filterIsInstance<StatsSummaryFragment>().find { it.requireArguments().getInt("idx") == 0 }
            rows = summary?.view?.findViewById<SingleStatTable>(R.id.statsList)?.let { t -> rows(t).map { AppStart.texts(it) } }.orEmpty()
            rows.isNotEmpty()
        }
        return stats to rows
    }

    @Test
    fun switchingToTeamStatsChangesTheCategoriesAndLeaders() {
        val main = AppStart.launch()
        open(main, R.id.drawer_stats)
        val (stats, players) = leaders(main)
        assertEquals(listOf("Passing", "Rushing", "Receiving"), tabs(stats.requireView()))
        // Passing leads by yards and by touchdowns: a header and the top five for each
        assertEquals(listOf("Yards", "Touchdowns"), players.filter { "View More..." in it }.map { it[0] })
        assertEquals(12, players.size)

        main.findViewById<View>(R.id.sportsToolbar).performClick()
        AppStart.waitFor(10) { tabs(stats.requireView()) == listOf("Scoring", "Offense") }
        assertEquals(listOf("Scoring", "Offense"), tabs(stats.requireView()))
        val (_, teams) = leaders(main)
        assertNotEquals(players, teams)
        val names = TeamRepo.instance.getTeams().map { it.name }
        assertTrue(teams.filter { "View More..." !in it }.all { r -> r.any { it in names } })
    }

    @Test
    fun detailListsTheCategoryRanked() {
        val main = AppStart.launch()
        open(main, R.id.drawer_stats)
        val (stats, _) = leaders(main)
        val summary = stats.childFragmentManager.fragments.filterIsInstance<StatsSummaryFragment>().first { it.requireArguments().getInt("idx") == 0 }
        rows(summary.requireView().findViewById<SingleStatTable>(R.id.statsList))
            .first { it.findViewById<TextView>(R.id.moreCell)?.text == "View More..." }.performClick()
        AppStart.waitFor(2) { false }
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(listOf(true, 2, "Passing"), listOf(intent.getBooleanExtra("showPlayers", false), intent.getIntExtra("index", 0), intent.getStringExtra("cat")))

        val detail = Robolectric.buildActivity(StatDetailActivity::class.java, intent).setup().get()
        val table = detail.findViewById<SingleStatTable>(R.id.statsList)
        AppStart.waitFor(10) { (table.adapter?.itemCount ?: 0) > 1 }
        assertEquals("Passing", detail.supportActionBar?.title)
        val rows = rows(table).drop(1).map { it.findViewById<TextView>(R.id.numberCell).text.toString() to it.findViewById<TextView>(R.id.statCell).text.toString().toInt() }
        assertEquals(24, rows.size)
        assertEquals((1..24).map { "$it." }, rows.map { it.first })
        assertEquals(rows.map { it.second }.sortedDescending(), rows.map { it.second })
    }
}
