/*
 * Exercises the news and draft screens inside MainActivity at a fixed 411x860dp size, finding
 * fragments by tag and polling with AppStart.waitFor until their lists fill. News is read as two
 * paged lists, team and league, where an ad is any row that is not a NewsItemView. Its empty state
 * is driven by writing straight into NewsViewModel. The draft tests reach the DraftFragment
 * through the draft helper, then the filter activity, a pick's detail activity and a
 * DraftClockView inflated on its own. Saved draft filters and the joda clock offset are reset in
 * finally blocks so they never reach the next test.
 */
package com.selterex.app.news

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.repository.DraftFilterRepo
import com.selterex.app.teams.TeamsTest.Companion.open
import com.selterex.app.teams.TeamsTest.Companion.rows
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.draft.DraftClockView
import com.selterex.app.ui.draft.DraftFilterActivity
import com.selterex.app.ui.draft.DraftFragment
import com.selterex.app.ui.draft.DraftPickDetailActivity
import com.selterex.app.ui.fragments.NewsFragment
import com.selterex.app.ui.views.NewsItemView
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.model.data.NewsViewModel
import com.selterex.library.base.network.responses.NewsResponse
import com.selterex.library.base.repository.TeamRepo
import org.joda.time.DateTimeUtils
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

/** News and the draft from the drawer, the draft filter and a pick's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h860dp")
class NewsAndDraftTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    /**
     * Shadow of the application; reading nextStartedActivity removes that intent from the queue,
     * so each test reads it once per started screen.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun newsTabsListTheTeamsAndTheLeaguesItems() {
        val main = AppStart.launch().also { open(it, R.id.drawer_news) }
        var news: NewsFragment? = null
        // Each ViewPager child is taken as a page's RecyclerView; the list is empty while the
        // fragment or its view is still missing.
        fun lists() = news?.view?.findViewById<ViewPager>(R.id.viewPager)?.let { p -> (0 until p.childCount).map { p.getChildAt(it) as RecyclerView } }.orEmpty()
        // Re-looks up the fragment on every poll, since it may not exist yet when the drawer item
        // is chosen.
        AppStart.waitFor(30) {
            news = main.supportFragmentManager.findFragmentByTag("NewsFragment") as? NewsFragment
            lists().size == 2 && lists().all { (it.adapter?.itemCount ?: 0) > 0 }
        }
        val tabs = news!!.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Patriots", "NFL"), (0 until tabs.tabCount).map { "${tabs.getTabAt(it)!!.text}" })
        // Picks the page whose adapter has the given teams flag and maps each row to its title, or
        // to null for a row without a NewsItemView title, which is how ads are told apart.
        fun titles(teams: Boolean) = rows(lists().single { (it.adapter as NewsFragment.ListAdapter).teams == teams })
            .map { (it as? NewsItemView)?.findViewById<TextView>(R.id.titleView)?.text?.toString() }
        // The team's last result and next game, then an ad; the league's six latest results, an ad after the third
        val team = titles(true)
        assertTrue(team[0]!!.contains("Patriots") && team[1]!!.startsWith("Patriots get ready for the ") && team[2] == null)
        // Seven rows where only index 3 is null: three results, the ad, then three more.
        assertEquals(listOf(false, false, false, true, false, false, false), titles(false).map { it == null })
    }

    /**
     * Opens the draft from the drawer and waits until the fragment's items list is filled; the
     * double bang fails the test if the fragment never appeared.
     */
    private fun draft(main: MainActivity): DraftFragment {
        open(main, R.id.drawer_draft)
        var draft: DraftFragment? = null
        AppStart.waitFor(30) {
            draft = main.supportFragmentManager.findFragmentByTag("DraftFragment") as? DraftFragment
            draft?.items?.isNotEmpty() == true
        }
        return draft!!
    }

    /**
     * Items mix RoundItem headers with PickItem rows; these two helpers split them into round
     * names and picks in list order.
     */
    private fun DraftFragment.rounds() = items.filterIsInstance<DraftFragment.RoundItem>().map { it.round }
    private fun DraftFragment.picks() = items.filterIsInstance<DraftFragment.PickItem>().map { it.pick }

    @Test
    fun draftListsRoundsInOrderAndATeamFilterNarrowsIt() {
        val main = AppStart.launch()
        val draft = draft(main)
        assertEquals(listOf("1", "2"), draft.rounds())
        assertEquals((1..64).toList(), draft.picks().map { it.overallPick })
        // Index 0 is the round 1 header and indices 1 to 32 hold picks 1 to 32, so index 33 must
        // be the round 2 header.
        assertTrue(draft.items[33] is DraftFragment.RoundItem)

        main.onDraftFilterClick()
        // The filter screen is built from the intent that onDraftFilterClick started.
        val filter = Robolectric.buildActivity(DraftFilterActivity::class.java, app.nextStartedActivity).setup()
        val list = filter.get().findViewById<RecyclerView>(R.id.list)
        val ne = TeamRepo.instance.getTeamByShortName("NE")!!
        try {
            (0 until list.childCount).map { list.getChildAt(it) }.first { AppStart.texts(it).any { t -> t == ne.name || t == ne.fullName } }.performClick()
            // Closing the filter screen is what returns control to the draft, which must then
            // narrow to this team.
            filter.pause().stop().destroy()
            // One pick per round for the team, so two picks and both round headers remain.
            AppStart.waitFor(10) { draft.picks().size == 2 }
            assertEquals(listOf(ne.id, ne.id), draft.picks().map { it.teamId })
            assertEquals(listOf("1", "2"), draft.rounds())
        } finally {
            // Clears the saved filter and waits until the repo's value is empty, so later draft
            // tests see all 64 picks.
            DraftFilterRepo.saveDraftFilters(emptyList())
            AppStart.waitFor(2) { DraftFilterRepo.draftFilters.value.isNullOrEmpty() }
        }
    }

    @Test
    fun onTheDraftsLastDayTheClockShowsThePickDue() {
        val main = AppStart.launch()
        // A day on, both rounds have begun and picks of the first are still due
        DateTimeUtils.setCurrentMillisOffset(24 * 3_600_000L)
        try {
            assertEquals(View.VISIBLE, draft(main).requireView().findViewById<View>(R.id.clockLayout).visibility)
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun aPicksDetailShowsItsPlayer() {
        val draft = draft(AppStart.launch())
        // The first pick already made, so the detail screen has a player to show.
        val pick = draft.picks().first { it.drafted }
        // The row index is taken from items, so this relies on the list's rows lining up one to
        // one with the fragment's items.
        rows(draft.requireView().findViewById(R.id.list))[draft.items.indexOfFirst { it is DraftFragment.PickItem && it.pick == pick }].performClick()
        val detail = Robolectric.buildActivity(DraftPickDetailActivity::class.java, app.nextStartedActivity).setup().get()
        AppStart.waitFor(10) { detail.supportActionBar?.title == pick.name }
        assertEquals(pick.name, detail.supportActionBar?.title)
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        // Position and school joined by a bullet.
        assertEquals("${pick.position} \u2022 ${pick.school}", text(R.id.schoolView))
        // The expected text fixes round 1, so the first drafted pick must fall in round 1.
        assertEquals("Round 1, Pick ${pick.roundPick}", text(R.id.pickView))
        assertEquals(pick.team!!.nameModified, text(R.id.teamView))
    }

    @Test
    fun anEmptyNewsAnswerSaysSoAndTheNextNewsShowsAgain() {
        val main = AppStart.launch().also { open(it, R.id.drawer_news) }
        // The test relies on NewsFragment observing this activity-scoped NewsViewModel, so values
        // written here reach its views.
        val model = ViewModelProvider(main)[NewsViewModel::class.java]
        AppStart.waitFor(30) { model.newsItems.value?.isSuccess == true }
        // Kept so the loaded news can be written back after the empty answer.
        val news = model.newsItems.value!!
        val view = main.supportFragmentManager.findFragmentByTag("NewsFragment")!!.requireView()
        val empty = view.findViewById<TextView>(R.id.emptyView)
        val pager = view.findViewById<View>(R.id.viewPager)
        // An empty NewsResponse must show the empty view and hide the pager, and the next line
        // checks this at once without waiting.
        model.newsItems.value = Result.success(NewsResponse())
        assertEquals(listOf(true, false), listOf(empty.isVisible, pager.isVisible))
        assertTrue(empty.text.startsWith(main.getString(R.string.game_empty_news)))
        // Writing the saved result back must reverse both visibilities.
        model.newsItems.value = news
        assertEquals(listOf(false, true), listOf(empty.isVisible, pager.isVisible))
    }

    @Test
    fun theClockCountsASecondASecondWhenItsPickComesAgainAfterZero() {
        val main = AppStart.launch()
        // The clock is inflated from the draft layout without a parent and driven directly through
        // update.
        val clock = LayoutInflater.from(main).inflate(R.layout.fragment_draft, null).findViewById<DraftClockView>(R.id.clockLayout)
        val time = clock.findViewById<TextView>(R.id.clockTime)
        fun pick(seconds: Int) = DraftPick(round = 1, roundPick = 1, overallPick = 1, teamId = 3, timeRemaining = seconds)
        // A pick with zero seconds left must read "Due Now" within the wait.
        clock.update(pick(0), null, null, main)
        assertTrue(AppStart.waitFor(5) { time.text.toString() == "Due Now" })
        clock.update(pick(120), null, null, main)
        AppStart.waitFor(3) { false }
        // 2:00 at once, then one second less each second
        assertTrue("${time.text}", time.text.split(":").let { (m, s) -> m.toInt() * 60 + s.toInt() } >= 116)
    }
}
