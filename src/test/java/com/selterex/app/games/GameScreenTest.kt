/*
 * Opens the game screen the way a user does and checks it. open launches the app, taps game rows
 * of this week's list one at a time until [which] accepts the game a tap would open, and builds
 * GameActivity from that tap's intent. Robolectric lays nothing out by itself, so layout measures
 * and lays out the decor at 1080 by 1920. The pager needs that pass before it adds its tab
 * fragments, and tests repeat it after changes. The tests cover the default tab for each game
 * state, the linescore, the player stats toggle, the alarm icon, the tabs and PNG sharing.
 */
package com.selterex.app.games

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.repository.GameFilterRepo
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.NotificationActivity
import com.selterex.app.ui.stats.StatsScrollingTable
import com.selterex.app.ui.views.FootballFieldView
import com.selterex.app.ui.views.GameView
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.PlayerStatRow
import com.selterex.library.base.repository.GameRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The game screen from a tap in the games list: its default tab, tabs, toolbar icons and sharing (issue 9). */
@RunWith(RobolectricTestRunner::class)
class GameScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun noFilter() = GameFilterRepo.setFilters(null)

    /** Starts the app and taps the first game of this week's list that [which] picks. */
    private fun open(which: (Game) -> Boolean): GameActivity {
        val list = AppStart.launch().findViewById<RecyclerView>(R.id.gameList)
        assertTrue(AppStart.waitFor { GameListTest.rows(list).any { it is GameView } })
        // asSequence makes the taps lazy: rows are clicked only up to the first match, and each
        // intent is read right after its own click.
        val intent = GameListTest.rows(list).filterIsInstance<GameView>().asSequence()
            .map { it.performClick(); shadowOf(app).nextStartedActivity }
            .first { which(GameRepo.findGame(it.getIntExtra("gid", -1))!!) }
        return Robolectric.buildActivity(GameActivity::class.java, intent).setup().get().apply { layout() }
    }

    /** A layout pass, which makes the pager add its tabs' fragments. */
    private fun GameActivity.layout() = window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Title of the pager's current page, which is the tab the screen opened on.
     */
    private fun GameActivity.tab() = findViewById<ViewPager>(R.id.viewPager).let { it.adapter!!.getPageTitle(it.currentItem) }

    private fun GameActivity.texts(id: Int) = AppStart.texts(findViewById(id))

    @Test
    fun aCompletedGameOpensOnStatsWithItsLinescoreAndPlayerStatsToggleBetweenTheTeams() {
        val screen = open { it.isComplete }
        val game = screen.game
        assertEquals(app.getString(R.string.game_tab_stats), screen.tab())
        // The boxscore arrives in the background after the screen opens, so the test polls for it.
        assertTrue("boxscore", AppStart.waitFor { screen.game.boxscore != null })
        // The linescore rows fill in later, so each poll runs a layout before reading them.
        assertTrue("linescore", AppStart.waitFor { screen.layout(); screen.texts(R.id.awayRow).isNotEmpty() })
        assertEquals(listOf(game.awayTeam!!.shortName, "${game.awayScore}"), screen.texts(R.id.awayRow).let { listOf(it.first(), it.last()) })
        assertEquals(listOf(game.homeTeam!!.shortName, "${game.homeScore}"), screen.texts(R.id.homeRow).let { listOf(it.first(), it.last()) })
        // The header row's first four cells are numbered periods 1 to 4.
        assertEquals(listOf("1", "2", "3", "4"), screen.texts(R.id.headerRow).take(4))
        assertTrue(screen.texts(R.id.gameStatsTable).contains("Total Yards"))

        // Page 4 holds the away and home player tables once a layout has added its fragment.
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = 4
        AppStart.waitFor(2) { screen.layout(); false }
        val away = screen.findViewById<View>(R.id.awayStatsTableIncl)
        val home = screen.findViewById<View>(R.id.homeStatsTableIncl)
        // The away table shows first; the home toggle swaps which of the two is visible.
        assertEquals(View.VISIBLE to View.GONE, away.visibility to home.visibility)
        screen.findViewById<View>(R.id.homeToggle).performClick()
        assertEquals(View.GONE to View.VISIBLE, away.visibility to home.visibility)
    }

    @Test
    fun theFetchedDetailReachesTheScreenWhenALaterListUpdateReplacesItsPost() {
        val screen = open { it.isComplete }
        // With the boxscore cleared, its return proves that the refresh, and not the first load,
        // delivered it.
        screen.game.boxscore = null
        screen.model.refreshGame(screen.game.id)
        Thread.sleep(3000) // the fetch posts its game while the main looper waits
        // postValue keeps only the latest pending value, so this empty list replaces the game the
        // fetch posted before the looper runs; the detail must reach the screen anyway.
        GameRepo.gamesObservable.postValue(emptyList())
        assertTrue(AppStart.waitFor(10) { screen.game.boxscore != null })
    }

    @Test
    fun aScheduledGameOpensOnMatchupAndItsAlarmIconOpensTheAlarmScreen() {
        val screen = open { !it.hasStarted }
        assertEquals(app.getString(R.string.game_tab_matchup), screen.tab())
        assertTrue(AppStart.waitFor { screen.texts(R.id.matchupTable).contains("Record") })
        // A hidden empty view means the matchup table has data.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.emptyView).visibility)
        assertTrue(screen.texts(R.id.channelView).single().endsWith(screen.game.tv!!))

        screen.findViewById<View>(R.id.toolbarAlarmIcon).performClick()
        AppStart.waitFor(2) { false }
        val alarm = shadowOf(app).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, alarm.component?.className)
        assertEquals(screen.game.id, alarm.getIntExtra("gid", -1))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLiveGameShowsTheFieldAndSharesAPngThroughTheFileProvider() {
        // Native graphics mode makes the shared PNG hold real drawn pixels, which the last check
        // counts.
        val screen = open { it.isLive }
        val column = screen.findViewById<View>(R.id.gameHeaderView).parent as android.view.ViewGroup
        // Exactly one FootballFieldView sits among the header column's children, and it is
        // visible.
        assertEquals(listOf(View.VISIBLE), (0 until column.childCount).map { column.getChildAt(it) }.filterIsInstance<FootballFieldView>().map { it.visibility })
        // the header's status opens with the clock and the quarter
        assertTrue(Regex("\\d+:\\d\\d (1st|2nd|3rd|4th)").matches(screen.texts(R.id.statusView).single().lines().first()))
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).forEach { tabs.getTabAt(it)!!.view.performClick(); screen.layout(); assertEquals(it, screen.findViewById<ViewPager>(R.id.viewPager).currentItem) }
        // The tab clicks above have already checked that the pager follows each tab; here both the
        // strip and the pager must have received height from layout.
        assertTrue("the tab strip and the pager get height", tabs.height > 0 && screen.findViewById<View>(R.id.viewPager).height > 0)

        screen.findViewById<View>(R.id.toolbarShareIcon).performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "image/png", share.action to share.type)
        // The picture is handed over as a content uri whose authority is the package name followed
        // by ".file.provider".
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.file.provider", uri.authority)
        // The provider's query must report a .png display name and a size above zero.
        app.contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(it.getColumnIndexOrThrow(android.provider.OpenableColumns.DISPLAY_NAME)).endsWith(".png"))
            assertTrue(it.getLong(it.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)) > 0)
        }
        // The file is expected in the external cache dir under the uri's last path segment.
        val png = File(app.externalCacheDir, uri.lastPathSegment!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Splits the top half into three column bands and counts, for each band, the pixels whose
        // brightest channel is below 0x90. On a 300-pixel-wide picture the bands are x 0 to 99,
        // 100 to 199 and 200 to 299.
        val dark = (0..2).map { t -> (t * png.width / 3 until (t + 1) * png.width / 3).sumOf { x -> (0 until png.height / 2).count { y -> png.getPixel(x, y).let { maxOf(Color.red(it), Color.green(it), Color.blue(it)) < 0x90 } } } }
        // Every band needs more than 50 such pixels, so dark text must appear across the whole
        // width.
        assertTrue("names, scores and status in dark text on the white picture: $dark", dark.all { it > 50 })
    }

    @Test
    fun aPlayerStatsHeaderRowWithoutValuesBinds() {
        val main = AppStart.launch()
        val table = LayoutInflater.from(main).inflate(R.layout.view_stats_scrolling_table, FrameLayout(main), false) as StatsScrollingTable
        // A header row of type "h" carries no values; rows binds every position, so a failure to
        // bind it would throw below.
        table.setPlayerRows(listOf(PlayerStatRow(rowType = "h"), PlayerStatRow(values = listOf("1", "2"))))
        assertEquals(2, GameListTest.rows(table.findViewById(R.id.dataList)).size)
    }
}
