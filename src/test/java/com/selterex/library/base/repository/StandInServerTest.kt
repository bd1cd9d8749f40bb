/*
 * The first test starts StandInServer, puts its URL in the sports.api.url property, and
 * initialises the library, the database and ApiClient. It then walks the repositories in order.
 * The app-update sync fills the league, conferences, teams and games, and later steps read those
 * rows, such as the team found by short name and a live game from the stored schedule. The
 * listener counts only failures, so the last call, for an unknown game, must raise the count to
 * exactly one. The second test parses the bundled raw league file with no network.
 */
package com.selterex.library.base.repository

import android.app.Application
import android.os.Looper
import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.api.NetworkListener
import com.selterex.library.base.core.BaseLibrary
import com.selterex.library.base.json.MoshiJson
import com.selterex.library.base.model.data.NewsViewModel
import com.selterex.library.base.network.responses.LeagueSeasonResponse
import com.selterex.library.base.persistence.sqlite.SQLite
import com.selterex.library.base.util.exception.ApiFailureException
import com.selterex.stub.server.StandInServer
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.coroutines.runBlocking
import okio.buffer
import okio.source
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.converter.moshi.MoshiConverterFactory

/** The base layer's repositories, pointed at the stand-in server by `sports.api.url`, fill their tables from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInServerTest {

    private var failures = 0

    /**
     * Runs the tasks posted to the main looper, which is how LiveData values arrive in this test.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun repositoriesFillFromTheStandIn() = runBlocking {
        // The property is set before initService reads it below.
        System.setProperty("sports.api.url", StandInServer.start())
        val ctx = RuntimeEnvironment.getApplication()
        BaseLibrary.initialize(ctx)
        SQLite.initialize(ctx)
        ApiClient.initService(
            ctx, MoshiConverterFactory.create(MoshiJson.buildMoshi()), System.getProperty("sports.api.url", "https://api.sports.example"),
            mapOf("st" to "google", "t" to "ne", "v" to "1"), false,
            object : NetworkListener {
                override fun onRequest() {}
                override fun onFailure() { failures++ }
            }
        )
        GameRepo.setLeagueId(3)

        // first sync: league, conferences, divisions, teams and the season's games
        val update = AppRepo.fetchAppUpdates(3, "2020-10-30 06:00:00")
        assertNotNull(update?.serverTime)
        assertEquals(3, LeagueRepo.getLeague(3)?.id)
        assertEquals(2, LeagueRepo.getConferences().size)
        val ne = TeamRepo.getTeamByShortName("ne")
        assertNotNull(ne)
        val neGames = GameRepo.queryGames(ne!!.id)
        assertTrue(neGames.size > 10)
        // first throws if no game within a week either way is live.
        val live = GameRepo.getGamesBetween(LocalDate.now().minusDays(7), LocalDate.now().plusDays(7)).first { it.isLive }
        // The live game's week must hold both a completed game and a game not yet started.
        assertTrue(GameRepo.getGamesForWeek(live.week!!).let { week -> week.any { it.isComplete } && week.any { !it.hasStarted } })

        // one game's detail
        GameRepo.fetchGame(live.id)
        val game = GameRepo.findGame(live.id)!!
        assertTrue(game.boxscore?.hasGameStats == true && game.plays?.drives?.isNotEmpty() == true && game.preview != null)

        assertTrue(StandingsRepo.fetchStandings(3).first().rows!!.any { it.teamId == ne.id })

        StatsRepo.fetchStats(3)
        // The stats reach statsObservable only after the main looper runs.
        idle()
        assertTrue(StatsRepo.statsObservable.value!!.playerTopStats!!.containsKey("Passing"))

        val draft = DraftRepo.fetchDraft(3)
        assertEquals(64, draft.picks.size)
        // Pick 5 of league 3 must have overall pick 5.
        assertEquals(5, DraftRepo.fetchDraftPick(3, 5).overallPick)

        val news = NewsViewModel()
        news.fetchNews(3, setOf(ne.id))
        val deadline = System.currentTimeMillis() + 10_000
        // The news loads asynchronously; the loop sleeps 50 ms and runs the looper, for up to 10
        // seconds.
        while (news.newsItems.value == null && System.currentTimeMillis() < deadline) { Thread.sleep(50); idle() }
        // getOrThrow rethrows a failed load, so a failure ends the test here.
        assertTrue(news.newsItems.value!!.getOrThrow().team!!.isNotEmpty())

        // a game that does not exist: an error status, the listener's onFailure and ApiFailureException
        try {
            // The server has no game with id 1, so fetchGame must throw ApiFailureException; fail
            // runs only if it does not.
            GameRepo.fetchGame(1)
            fail("no failure for an unknown game")
        } catch (e: ApiFailureException) {
            // Exactly one failure over the whole test means every earlier call succeeded.
            assertEquals(1, failures)
        }
    }

    @Test
    fun bundledSeasonParses() {
        val ctx = RuntimeEnvironment.getApplication()
        MoshiJson.buildMoshi()
        // Reads the raw league resource through an okio buffer into the same response type the API
        // uses.
        val season = MoshiJson.fromJsonSource(ctx.resources.openRawResource(R.raw.league).source().buffer(), LeagueSeasonResponse::class.java)!!
        assertEquals(3, season.league.id)
        val ne = season.teams.first { it.shortName.equals("ne", true) }
        val day = LocalDate(2026, 12, 18)
        assertTrue(season.league.regularSeasonStart.isBefore(day) && season.league.postSeasonEnd.isAfter(day))
        // first throws if no game falls on that day.
        val week = season.games.first { it.startDay == day }.week
        assertTrue(season.games.filter { it.week == week }.size > 1 && season.games.any { it.homeId == ne.id || it.awayId == ne.id })
    }
}
