/*
 * Tests the games list by football week, the game filter screen, the filtered list and
 * GameDao.getGamesForFilters. The companion helpers are also used by GameScreenTest. rows creates
 * and binds a view holder for every adapter position, so rows below the screen are seen too. tap
 * clicks a row and loads the game named by the started intent's gid. sections groups those games
 * under the header rows above them. Each test launches the app with no game filter, since the
 * title and rows depend on it.
 */
package com.selterex.app.games

import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.model.GameFilter
import com.selterex.app.model.GameFilterType
import com.selterex.app.repository.GameFilterRepo
import com.selterex.app.sharing.getGamesForFilters
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.GameFilterActivity
import com.selterex.app.ui.activities.TeamListActivity
import com.selterex.app.ui.global.TeamNotificationBannerView
import com.selterex.app.ui.views.ByeTeamsView
import com.selterex.app.ui.views.GameSectionView
import com.selterex.app.ui.views.GameView
import com.selterex.app.ui.views.TeamByeView
import com.selterex.library.base.extensions.headerFor
import com.selterex.library.base.model.Game
import com.selterex.library.base.persistence.sqlite.GameDao
import com.selterex.library.base.repository.GameRepo
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The games list by football week, the game filter screen and the filtered list (issue 8). */
@RunWith(RobolectricTestRunner::class)
class GameListTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()

        /**
         * Team id that every game in the filtered list must have as home or away team.
         */
        private const val PATRIOTS = 3

        /** Every row of a list as its adapter binds it, also those below the screen. */
        fun rows(list: RecyclerView): List<View> = list.adapter!!.let { a ->
            (0 until a.itemCount).map { i -> a.createViewHolder(list, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
        }

        /** The game a row opens when tapped. */
        fun tap(row: View): Game {
            row.performClick()
            // nextStartedActivity removes the intent it returns, so each tap reads only the
            // activity its own click started.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(GameActivity::class.java.name, started.component?.className)
            // Resolves the game through the gid extra, the same id the game screen receives,
            // rather than through the bound row.
            return GameRepo.findGame(started.getIntExtra("gid", -1))!!
        }

        /** The list's rows as (header, games) sections; other rows under "". */
        fun sections(list: RecyclerView): List<Pair<String, List<Game>>> = mutableListOf<Pair<String, MutableList<Game>>>().apply {
            // A GameView seen before any header starts a section under "", created on first use;
            // every later GameView joins the latest section. Each game row is tapped once.
            rows(list).forEach { row ->
                when (row) {
                    is GameSectionView -> add(row.findViewById<TextView>(R.id.leftTextView).text.toString() to mutableListOf())
                    is GameView -> (lastOrNull() ?: ("" to mutableListOf<Game>()).also { add(it) }).second += tap(row)
                }
            }
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun noFilter() = GameFilterRepo.setFilters(null)

    private fun gameList(): RecyclerView {
        val list = AppStart.launch().findViewById<RecyclerView>(R.id.gameList)
        // Waits, for up to the default 30 s, until at least one bound row is a game.
        assertTrue(AppStart.waitFor { rows(list).any { it is GameView } })
        return list
    }

    /**
     * The toolbar title shows the week on display, or the team chosen in the filter, as the tests
     * below compare it.
     */
    private fun title(list: RecyclerView) = (list.context as android.app.Activity).findViewById<TextView>(R.id.toolbarNavText).text.toString()

    @Test
    fun aWeekShowsLiveThenTodayAndTheOtherDaysInOrderAndStepsToTheNextWeek() {
        val list = gameList()
        val week = title(list)
        val sections = sections(list)
        assertEquals(app.getString(R.string.live_now), sections.first().first)
        assertTrue(sections.first().second.isNotEmpty() && sections.first().second.all { it.isLive })
        // single() throws if a day section is empty or mixes start days, and each header must be
        // that day's headerFor text.
        val days = sections.drop(1).map { (header, games) ->
            games.map { it.startDay }.distinct().single().also { assertEquals(it.headerFor(app), header) }
        }
        val today = LocalDate.now()
        // Today comes first and the rest follow in ascending order. On a Tuesday, days [Tue, Thu,
        // Sun] pass, while [Tue, Sun, Thu] fail against the expected [Tue, Thu, Sun].
        assertEquals(days.filter { it == today } + days.filter { it != today }.sorted(), days)
        assertTrue(days.any { it.isAfter(today) })
        assertTrue(sections.flatMap { it.second }.all { it.week == week })
        assertTrue(rows(list).any { it is ByeTeamsView })

        // Week 18 is treated as the last week, so from it the test steps back; either way the
        // title must change.
        val next = if (week == "Week 18") R.id.toolbarNavPrevious else R.id.toolbarNavNext
        (list.context as android.app.Activity).findViewById<View>(next).performClick()
        // Gives the looper two seconds to load the other week before it is read.
        AppStart.waitFor(2) { false }
        val other = title(list)
        assertTrue(other != week && other.startsWith("Week "))
        val games = sections(list).flatMap { it.second }
        assertTrue(games.isNotEmpty() && games.all { it.week == other && !it.isLive })
    }

    @Test
    fun theFavouriteTeamBannerOpensTheTeamList() {
        val list = gameList()
        // The favourite-team banner must be the very first row, or the cast throws.
        val banner = rows(list).first() as TeamNotificationBannerView
        banner.findViewById<View>(R.id.buttonYes).performClick()
        assertEquals(TeamListActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertFalse(rows(list).any { it is TeamNotificationBannerView })
    }

    /**
     * Robolectric records the started intent but creates nothing, so the filter screen is built by
     * hand from that intent.
     */
    private fun openFilter(list: RecyclerView) = (list.context as android.app.Activity).run {
        findViewById<View>(R.id.toolbarFilterIcon).performClick()
        Robolectric.buildActivity(GameFilterActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /**
     * Texts of every filter row in order, including rows off the screen.
     */
    private fun labels(filter: GameFilterActivity) = rows(filter.findViewById(R.id.list)).flatMap { AppStart.texts(it) }

    @Test
    fun choosingOneTeamInTheFilterShowsOnlyItsSeasonWithItsByeAndClearBringsTheWeekBack() {
        val list = gameList()
        val week = title(list)
        val screen = openFilter(list)
        val filters = screen.get().findViewById<RecyclerView>(R.id.list)
        // The row is located by binding rows off-screen, but the click needs the list's own view
        // holder, which only exists after the scroll and layout below.
        val patriots = rows(filters).indexOfFirst { AppStart.texts(it) == listOf("Patriots") }
        filters.scrollToPosition(patriots)
        // RecyclerView creates view holders only during layout, so without this pass
        // findViewHolderForAdapterPosition would return null.
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        filters.layout(0, 0, 1080, 1920)
        filters.findViewHolderForAdapterPosition(patriots)!!.itemView.performClick()
        // The title is checked only after the filter screen has been paused, stopped and
        // destroyed, as happens when the user leaves it.
        screen.pause().stop().destroy()
        assertTrue(AppStart.waitFor(10) { title(list) == "Patriots" })
        val sections = sections(list)
        assertEquals("Regular Season", sections.first().first)
        val games = sections.flatMap { it.second }
        assertEquals(17, games.size)
        assertTrue(games.all { it.homeId == PATRIOTS || it.awayId == PATRIOTS })
        val bye = rows(list).indexOfFirst { it is TeamByeView }
        // The first game row after the bye row must be in Week 12.
        assertEquals("Week 12", tap(rows(list).drop(bye + 1).first { it is GameView }).week)

        val again = openFilter(list)
        // Clear drops the team filter, and the title must return to the week read at the start.
        shadowOf(again.get()).clickMenuItem(R.id.menu_clear)
        again.pause().stop().destroy()
        assertTrue(AppStart.waitFor(10) { title(list) == week })
    }

    @Test
    fun aSearchNarrowsTheFilterList() {
        val screen = openFilter(gameList())
        // newIntent delivers the search "pat" to the running filter screen.
        screen.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pat"))
        assertEquals(listOf("Teams", "Patriots"), labels(screen.get()))
    }

    @Test
    fun filteredGamesCanBeAskedForByDateOrWithoutWeekOrDate() {
        gameList()
        val afc = listOf(GameFilter(GameFilterType.conference, 1))
        // A null week and a null day ask for every game the filter matches; this is the base list
        // that the narrower calls are compared with.
        val all = GameDao.getGamesForFilters(afc, null, null)
        assertTrue(all.isNotEmpty() && all.all { it.homeTeam?.conferenceId == 1 || it.awayTeam?.conferenceId == 1 })
        val day = all.first().startDay
        // The ids are compared as lists, so the day query must return the same games in the same
        // order as filtering the full list by that day.
        assertEquals(all.filter { it.startDay == day }.map { it.id }, GameDao.getGamesForFilters(afc, null, day).map { it.id })
        assertEquals(all.filter { it.startDay == day && it.week == all.first().week }.map { it.id },
            GameDao.getGamesForFilters(afc, all.first().week, day).map { it.id })
    }
}
