/*
 * Opens standings and stat leaders from a fresh MainActivity launch and checks what their tables
 * show, at 411x860dp unless a test sets its own size. Fragments are found by tag, and each
 * first-tab child fragment by an "idx" argument of 0. Helpers poll until those child tables hold
 * rows. The standings checks cover tab names, row count, playoff seeds and shading, win percentage
 * order, and whether each row's eight cells fit the table width, both on the drawer screen and on
 * a team page at 360dp. The stats checks cover switching from player to team leaders with the
 * toolbar, and the ranked detail screen opened by View More.
 */
package com.selterex.app.stats

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.extensions.themedColor
import com.selterex.app.teams.TeamsTest.Companion.open
import com.selterex.app.teams.TeamsTest.Companion.rows
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.activities.StatDetailActivity
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.fragments.standings.StandingsChildFragment
import com.selterex.app.ui.standings.StandingsRowView
import com.selterex.app.ui.standings.StandingsTable
import com.selterex.app.ui.stats.SingleStatTable
import com.selterex.app.ui.stats.StatsSummaryFragment
import com.selterex.library.base.repository.TeamRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.sports.scores.football.schedule.new_england.patriots.R.color as colors

/** Standings and stat leaders from the drawer, and the stat detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h860dp")
class StandingsAndStatsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    /**
     * Each call launches a new MainActivity, opens the drawer item and waits until the tagged
     * fragment has a view.
     */
    private fun open(tag: String, item: Int): Fragment {
        val main = AppStart.launch().also { open(it, item) }
        var fragment: Fragment? = null
        AppStart.waitFor(10) { main.supportFragmentManager.findFragmentByTag(tag)?.also { fragment = it }?.view != null }
        return fragment!!
    }

    /**
     * Tab labels in order, read from the fragment's TabLayout.
     */
    private fun tabs(f: Fragment) = f.requireView().findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { "${t.getTabAt(it)!!.text}" } }

    /** The first tab's table of the drawer's standings, once it holds rows. */
    private fun standingsTable(standings: Fragment): StandingsTable {
        var table: StandingsTable? = null
        AppStart.waitFor(30) {
            // The child fragment with "idx" 0 is the first tab; the table counts as loaded once
            // its items list is not empty.
            table = standings.childFragmentManager.fragments.filterIsInstance<StandingsChildFragment>()
                .find { it.requireArguments().getInt("idx") == 0 }?.view?.findViewById(R.id.standingsTable)
            table?.items?.isNotEmpty() == true
        }
        return table!!
    }

    /** Each row on screen shows its rank, team and six values, the last cell ending inside the table. */
    private fun assertColumnsFit(table: StandingsTable) {
        assertTrue(AppStart.waitFor(10) { table.childCount > 0 })
        (0 until table.childCount).map { table.getChildAt(it) as ViewGroup }.forEach { row ->
            assertEquals(8, row.childCount)
            // The team cell must have been given width, and the last cell's right edge must not
            // pass the table's width.
            assertTrue(row.getChildAt(1).width > 0 && row.getChildAt(7).right <= table.width)
        }
    }

    @Test
    fun standingsTabsAreTheServersGroupsWithTeamsInRankOrder() {
        val standings = open("StandingsFragment", R.id.drawer_standings)
        AppStart.waitFor(30) { tabs(standings).size == 2 }
        assertEquals(listOf("Conference", "Division"), tabs(standings))
        val table = standingsTable(standings)
        assertColumnsFit(table)
        // A header per conference, then its 16 teams, the win percentage (third value from the end) never rising;
        // seven show a playoff seed, 1 to 7, and only those rows are shaded
        val rows = rows(table)
        // themedColor picks one of the two playoff colours, by the resource names for dark and
        // light.
        val playoff = table.themedColor(colors.playoff_background_dark, colors.playoff_background_light)
        // 34 rows: two conference headers and 16 teams under each.
        assertEquals(34, rows.size)
        // Rows 1 to 16 follow the header at index 0, and rows 18 to 33 follow the header at index
        // 17.
        listOf(rows.subList(1, 17), rows.subList(18, 34)).forEach { group ->
            val seeds = group.map { it.findViewById<TextView>(R.id.rankCell).text.toString() }
            // Seeds look like "3."; the dot is dropped to sort them as numbers and they must be 1
            // to 7.
            assertEquals((1..7).map { "$it." }, seeds.filter { it.isNotEmpty() }.sortedBy { it.dropLast(1).toInt() })
            // A row must be shaded exactly when it shows a seed.
            assertEquals(seeds.map { it.isNotEmpty() }, group.map { (it.background as? ColorDrawable)?.color == playoff })
            val pct = group.map { AppStart.texts(it).let { t -> t[t.size - 3] }.toDouble() }
            // Equal to its own descending sort, so the percentage never rises down the group.
            assertEquals(pct.sortedDescending(), pct)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun standingsColumnsFitANarrowPhoneAlsoOnTheTeamPage() {
        val table = standingsTable(open("StandingsFragment", R.id.drawer_standings))
        assertColumnsFit(table)
        // A row's tap opens its team's page, whose Standings tab uses the same rows
        (0 until table.childCount).map { table.getChildAt(it) }.first { it is StandingsRowView }.performClick()
        val page = Robolectric.buildActivity(TeamActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // Page index 1 is the team page's standings tab; the wait that follows never succeeds and
        // only lets it lay out.
        page.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppStart.waitFor(2) { false }
        assertColumnsFit(page.supportFragmentManager.fragments.filterIsInstance<StandingsChildFragment>().single().requireView().findViewById(R.id.standingsTable))
    }

    /**
     * Reads the texts of every row in the first tab's stat table, polling until rows appear.
     */
    private fun leaders(stats: Fragment): List<List<String>> {
        var rows: List<List<String>> = emptyList()
        AppStart.waitFor(30) {
            val summary = stats.childFragmentManager.fragments.filterIsInstance<StatsSummaryFragment>().find { it.requireArguments().getInt("idx") == 0 }
            rows = summary?.view?.findViewById<SingleStatTable>(R.id.statsList)?.let { t -> rows(t).map { AppStart.texts(it) } }.orEmpty()
            rows.isNotEmpty()
        }
        return rows
    }

    @Test
    fun switchingToTeamStatsChangesTheCategoriesAndLeaders() {
        val stats = open("StatLeadersFragment", R.id.drawer_stats)
        val players = leaders(stats)
        assertEquals(listOf("Passing", "Rushing", "Receiving"), tabs(stats))
        // Passing leads by yards and by touchdowns: a header and the top five of each
        assertEquals(listOf("Yards", "Touchdowns"), players.filter { "View More..." in it }.map { it[0] })

        (stats.activity as MainActivity).findViewById<View>(R.id.sportsToolbar).performClick()
        AppStart.waitFor(10) { tabs(stats) == listOf("Scoring", "Offense") }
        assertEquals(listOf("Scoring", "Offense"), tabs(stats))
        val names = TeamRepo.instance.getTeams().map { it.name }
        // Each non-header row must include a team's name.
        assertTrue(leaders(stats).filter { "View More..." !in it }.all { r -> r.any { it in names } })
    }

    @Test
    fun detailListsTheCategoryRanked() {
        val stats = open("StatLeadersFragment", R.id.drawer_stats)
        leaders(stats)
        val summary = stats.childFragmentManager.fragments.filterIsInstance<StatsSummaryFragment>().first { it.requireArguments().getInt("idx") == 0 }
        // Opens the detail for the first category of the Passing tab.
        rows(summary.requireView().findViewById(R.id.statsList)).first { it.findViewById<TextView>(R.id.moreCell)?.text == "View More..." }.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The detail intent carries showPlayers true, index 2 and category Passing.
        assertEquals(listOf(true, 2, "Passing"), listOf(intent.getBooleanExtra("showPlayers", false), intent.getIntExtra("index", 0), intent.getStringExtra("cat")))

        val detail = Robolectric.buildActivity(StatDetailActivity::class.java, intent).setup().get()
        val table = detail.findViewById<SingleStatTable>(R.id.statsList)
        // More than one item means rows beyond the header have loaded.
        AppStart.waitFor(10) { (table.adapter?.itemCount ?: 0) > 1 }
        // The header row is dropped; each remaining row gives its rank text and integer stat.
        val rows = rows(table).drop(1).map { it.findViewById<TextView>(R.id.numberCell).text.toString() to it.findViewById<TextView>(R.id.statCell).text.toString().toInt() }
        // 24 ranked rows numbered 1 to 24, with values that never rise.
        assertEquals((1..24).map { "$it." }, rows.map { it.first })
        assertEquals(rows.map { it.second }.sortedDescending(), rows.map { it.second })
    }
}
