/*
 * Drives the team list opened from the main drawer, and the team page it leads to, under
 * Robolectric against the server set up once by AppStart.useStandInServer. Most tests start with
 * teamList, which launches MainActivity, selects the drawer's teams item and polls until the
 * fragment's recycler holds 32 rows. The rows helper then binds every adapter position to a fresh
 * holder, so assertions also see rows the recycler never laid out. Tests that change shared state
 * (a favourite, the long-name setting, the polls) restore it in finally blocks. Team-page checks
 * switch the ViewPager to each tab and wait for its data before reading rows.
 */
package com.selterex.app.teams

import android.app.SearchManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.selterex.app.AppConfig
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.activities.TeamListActivity
import com.selterex.app.ui.fragments.standings.StandingsChildFragment
import com.selterex.app.ui.standings.StandingsTable
import com.selterex.app.ui.team.TeamListFragment
import com.selterex.app.ui.team.TeamScheduleFragment
import com.selterex.app.ui.team.TeamStatsFragment
import com.selterex.library.base.model.Rank
import com.selterex.library.base.model.StandingsRow
import com.selterex.library.base.preferences.FavoriteTeamIds
import com.selterex.library.base.repository.StandingsRepo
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
import com.sports.scores.football.schedule.new_england.patriots.R.color.blue_highlight_background_dark as dark
import com.sports.scores.football.schedule.new_england.patriots.R.color.blue_highlight_background_light as light

/** Team list (drawer Teams) and the team page it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h860dp")
class TeamsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()

        /** Every row of [list], each bound to a fresh holder (the recycler lays out only what fits). */
        @Suppress("UNCHECKED_CAST")
        fun rows(list: RecyclerView): List<View> = (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { a ->
            (0 until a.itemCount).map { i -> a.createViewHolder(list, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
        }

        /**
         * Calls the activity's own navigation handler with the menu item found by id, so the
         * drawer never has to be opened; item must be an id in navigationView's menu.
         */
        fun open(main: MainActivity, item: Int) =
            main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.navigationView).menu.findItem(item))
    }

    /**
     * The result of waitFor is not checked here, so a timeout shows up as a failure in fragment!!
     * below or as a list that is not yet full.
     */
    private fun teamList(): TeamListFragment {
        val main = AppStart.launch()
        open(main, R.id.drawer_teams)
        var fragment: TeamListFragment? = null
        AppStart.waitFor(10) {
            // The fragment is looked up again on every poll because it is added by tag after the
            // drawer selection returns.
            fragment = main.supportFragmentManager.findFragmentByTag("TeamListFragment") as? TeamListFragment
            // Only a view whose recycler already shows all 32 teams ends the wait.
            fragment?.view?.let { it.findViewById<RecyclerView>(R.id.list).adapter?.itemCount == 32 } == true
        }
        return fragment!!
    }

    /**
     * requireView throws if the fragment's view has not been created.
     */
    private val TeamListFragment.list: RecyclerView get() = requireView().findViewById(R.id.list)
    /**
     * Matches the row's text exactly; first throws NoSuchElementException when no row has that
     * name.
     */
    private fun row(list: RecyclerView, name: String) = rows(list).first { it.findViewById<TextView>(R.id.textView).text == name }
    /**
     * Names come back in adapter order, which is what the ordering assertions rely on.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.textView).text.toString() }

    @Test
    fun starringATeamPutsItFirstAndStoresItAsAFavourite() {
        val list = teamList().list
        val bears = TeamRepo.instance.getTeamByShortName("CHI")!!
        try {
            row(list, bears.fullName).findViewById<View>(R.id.favoriteView).performClick()
            // The condition is never true, so this waits out the full period and gives the
            // favourite time to be stored.
            AppStart.waitFor(2) { false }
            assertTrue(FavoriteTeamIds.getFavoriteTeamIds()!!.contains(bears.id))
            val favourites = TeamRepo.instance.favoriteIds.map { TeamRepo.instance.getTeamById(it)!!.fullName }
            assertTrue(bears.fullName in favourites)
            // Favourites, sorted by name, must fill the top of the list; with one favourite, that
            // team's name must be the first row.
            assertEquals(favourites.sorted(), names(list).take(favourites.size))
        } finally {
            // Runs even when an assertion fails, so the team does not stay starred for later
            // tests.
            TeamRepo.instance.setFavorite(bears, false)
            AppStart.waitFor(1) { false }
        }
    }

    @Test
    fun searchNarrowsTheList() {
        val fragment = teamList()
        // Calls the fragment's search handler directly rather than typing into a search view.
        fragment.searchMade("jets")
        AppStart.waitFor(2) { false }
        assertEquals(listOf("New York Jets"), names(fragment.list))
    }

    @Test
    fun teamPageListsItsScheduleAndHighlightsItsStandingsRow() {
        val ne = TeamRepo.instance.getTeamByShortName("NE")!!
        row(teamList().list, ne.fullName).performClick()
        // Robolectric records the started activity instead of running it; the intent is taken here
        // and handed to buildActivity so its extras reach TeamActivity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(TeamActivity::class.java, intent).setup().get()

        // Schedule: a game a week (the opponent named) but the bye, week 11, whose row comes before week 12's game
        val schedule = page.supportFragmentManager.fragments.filterIsInstance<TeamScheduleFragment>().single()
        // Each row becomes the collection of its texts, so membership checks below work per row.
        val texts = rows(schedule.requireView().findViewById(R.id.list)).map { AppStart.texts(it) }
        // A row counts as a game when one of its texts is vs or @.
        val games = texts.filter { "vs" in it || "@" in it }
        assertEquals(17, games.size)
        // No text starts with the team's own name, so each game row names only the opponent.
        assertTrue(games.none { g -> g.any { it.startsWith(ne.name) } })
        // indexOfFirst gives -1 when no bye row exists, and the lookup on the next line then
        // throws.
        val bye = texts.indexOfFirst { "Bye Week" in it }
        assertTrue("Week 11" in texts[bye])
        // Exactly 10 game rows come before the bye, so weeks 1 to 10 precede it.
        assertEquals(10, texts.take(bye).count { it in games })

        // Standings: the team's conference, its row highlighted
        page.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val standings = page.supportFragmentManager.fragments.filterIsInstance<StandingsChildFragment>().single()
        val table = standings.requireView().findViewById<StandingsTable>(R.id.standingsTable)
        // Standings arrive asynchronously, so the table is polled until it has items.
        AppStart.waitFor(30) { table.items.isNotEmpty() }
        // Only StandingsRow items are team rows; other items in the table are dropped.
        val teamRows = table.items.filterIsInstance<StandingsRow>()
        assertEquals(16, teamRows.size)
        assertTrue(teamRows.all { it.team!!.conferenceId == ne.conferenceId })
        // The highlight colour depends on the theme, so the expected colour is resolved the same
        // way.
        val highlight = ContextCompat.getColor(page, if (AppConfig.isDarkTheme) dark else light)
        val highlighted = rows(table).filter { (it.background as? ColorDrawable)?.color == highlight }
        // Exactly one row carries the highlight, and its label is the team's nameModified.
        assertEquals(listOf(ne.nameModified), highlighted.map { it.findViewById<TextView>(R.id.labelCell).text.toString() })

        // Stats: each of the seven team stats ranked among the 32 teams, as an ordinal
        page.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        val stats = page.supportFragmentManager.fragments.filterIsInstance<TeamStatsFragment>().single().requireView().findViewById<RecyclerView>(R.id.statsTable)
        AppStart.waitFor(30) { (stats.adapter?.itemCount ?: 0) > 0 }
        // mapNotNull drops rows that have no rankCell.
        val ranks = rows(stats).mapNotNull { it.findViewById<TextView>(R.id.rankCell)?.text?.toString() }
        assertEquals(7, ranks.size)
        // Accepts the ordinals 1st to 32nd only; for example 13th passes through the 1\d branch,
        // while 13rd matches no branch, and 21st, 22nd and 23rd need their own suffixes.
        assertTrue(ranks.toString(), ranks.all { Regex("(1|21|31)st|(2|22|32)nd|(3|23)rd|([4-9]|1\\d|2[04-9]|30)th").matches(it) })
    }

    @Test
    fun aRankedTeamsCityAloneIsSizedWithLongNamesInTheScheduleAndTheGamesList() {
        // MainActivity is launched first because its gameList is read alongside the team page.
        val main = AppStart.launch()
        val page = Robolectric.buildActivity(TeamActivity::class.java, Intent().putExtra("tid", TeamRepo.instance.getTeamByShortName("NE")!!.id)).setup().get()
        val schedule = page.supportFragmentManager.fragments.filterIsInstance<TeamScheduleFragment>().single().requireView().findViewById<RecyclerView>(R.id.list)
        try {
            Settings.instance.showLongTeamNames = true
            // Every team gets rank 12 in the ap poll, so each name shown starts with 12 followed
            // by a space.
            StandingsRepo.polls = mapOf("ap" to TeamRepo.instance.getTeams().map { Rank(it.id, 12) })
            val names = listOf(rows(schedule).firstNotNullOf { it.findViewById<TextView>(R.id.teamNameView) }, rows(main.findViewById(R.id.gameList)).firstNotNullOf { it.findViewById<TextView>(R.id.awayNameView) })
            names.map { it.text as Spanned }.forEach { t ->
                val city = t.getSpans(0, t.length, RelativeSizeSpan::class.java).minByOrNull { t.getSpanStart(it) }!!
                // The expected part runs from after 12 and a space up to the first newline, so 12
                // City, a newline and Name gives City.
                assertEquals(t.toString().substringAfter("12 ").substringBefore("\n"), t.substring(t.getSpanStart(city), t.getSpanEnd(city)))
            }
        } finally {
            // Restored in finally so the long names and the poll do not leak into other tests.
            Settings.instance.showLongTeamNames = false
            StandingsRepo.polls = null
        }
    }

    @Test
    fun theBannersTeamListKeepsOneListWhenRecreatedAndTakesTheLatestSearch() {
        AppStart.launch()
        fun search(q: String) = Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, q)
        // recreate destroys and rebuilds the activity, and the single() call below checks that the
        // rebuilt screen holds one TeamListFragment rather than two.
        val screen = Robolectric.buildActivity(TeamListActivity::class.java, search("pat")).setup().recreate()
        val list = screen.get().supportFragmentManager.fragments.filterIsInstance<TeamListFragment>().single().list
        // A search from the list reaches it as a new intent, paused for it as on a device
        screen.pause().newIntent(search("jets")).resume()
        // Waits out the full period so the new query can filter the list.
        AppStart.waitFor(2) { false }
        assertEquals(listOf("New York Jets"), names(list))
    }
}
