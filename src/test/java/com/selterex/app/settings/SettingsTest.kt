/*
 * Changes settings through SettingsFragment's rows and dialogs, reached from the drawer. It then
 * goes back to the games list to see the change on GameView rows. The open helper selects a drawer
 * item and waits for the container's fragment view. The games helper idles the main looper and
 * indexes GameViews by an "away @ home" key, so one matchup can be compared before and after a
 * change. The time-zone test derives the expected shift from Honolulu's offset. The hide-scores
 * test picks a zone where a recent game is still dated today, and the last test saves two alarms
 * and clears them through a confirm dialog.
 */
package com.selterex.app.settings

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.selterex.app.AppConfig
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.fragments.dialog.SelectDialogFragment
import com.selterex.app.ui.views.GameView
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.repository.AlarmRepo
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.TimeZoneRepo
import java.time.Duration
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Settings rows, used as a user does from the app's start, and the screens that read them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    /**
     * Turns hideTodayScores back off and saves it after each test, so later tests see scores.
     */
    @After fun reset() = Settings.instance.run { hideTodayScores = false; save() }

    /**
     * Advances the main looper by 200 ms of virtual time, running whatever is posted within it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Selects the drawer item, then polls until the container's fragment has a view and returns
     * that view.
     */
    private fun MainActivity.open(item: Int): View {
        onNavigationItemSelected(findViewById<NavigationView>(R.id.navigationView).menu.findItem(item))
        var view: View? = null
        AppStart.waitFor(10) { supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.view?.also { view = it } != null }
        return view!!
    }

    /** The games list's game views by matchup (team names without the records that hidden scores also hide). */
    private fun MainActivity.games(): Map<String, GameView> {
        // Rows that are not GameViews are dropped; the key keeps each name's first word, and a
        // later row with the same key replaces an earlier one.
        var games = emptyMap<String, GameView>()
        AppStart.waitFor(20) {
            idle()
            val list = findViewById<RecyclerView>(R.id.gameList)
            games = (0 until list.childCount).mapNotNull { list.getChildAt(it) as? GameView }
                .associateBy { it.text(R.id.awayNameView).substringBefore(' ') + " @ " + it.text(R.id.homeNameView).substringBefore(' ') }
            games.isNotEmpty()
        }
        return games
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aTimeZoneChosenInTheDialogIsStoredAndShiftsTheGameTimes() {
        val main = AppStart.launch()
        val fmt = DateTimeFormat.shortTime()
        // Only texts that parse as a short time are kept; other status texts are skipped.
        val times = main.games().mapValues { it.value.text(R.id.timeView) }
            .filterValues { runCatching { fmt.parseLocalTime(it) }.isSuccess }
        val hawaii = DateTimeZone.forID("Pacific/Honolulu")
        // Offset difference in milliseconds; with a UTC default it is -36,000,000, so a 7:00 PM
        // game should read 9:00 AM.
        val shift = hawaii.getOffset(DateTime.now()) - DateTimeZone.getDefault().getOffset(DateTime.now())

        main.open(R.id.drawer_settings).findViewById<View>(R.id.timeZoneRow).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as SelectDialogFragment
        // Position of Honolulu among the dialog's zone items.
        val position = dialog.items.indexOfFirst { it.value == hawaii.id }
        val list = dialog.findViewById<RecyclerView>(R.id.list)
        // The row at that position must be scrolled into view first, or no view holder exists
        // there to click.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertEquals(hawaii.id, TimeZoneRepo.getTimeZoneId())

        // The view returned by open is unused; only the refreshed games list matters.
        val games = main.open(R.id.drawer_games).let { main.games() }
        // Only matchups found in both lists are compared, and at least one must be.
        val shown = times.keys.filter { it in games }
        assertTrue(shown.isNotEmpty())
        // LocalTime addition wraps past midnight, so a late game printed earlier in the day still
        // compares correctly.
        shown.forEach { assertEquals(it, fmt.print(fmt.parseLocalTime(times[it]).plusMillis(shift)), games[it]!!.text(R.id.timeView)) }
    }

    @Test
    fun hideScoresHidesTheScoreOfAGameFinishedToday() {
        // A zone where the game that finished half an hour ago started today
        val zone = listOf("Europe/London", "Asia/Tokyo", "America/Los_Angeles").first { id ->
            DateTime.now(DateTimeZone.forID(id)).let { it.minusHours(5).toLocalDate() == it.toLocalDate() }
        }
        TimeZoneRepo.setTimeZoneId(zone)
        val main = AppStart.launch()
        // A finished game here is one with its time shown and an all-digit home score.
        val finished = main.games().filterValues { v ->
            v.findViewById<View>(R.id.timeView).visibility == View.VISIBLE &&
                v.findViewById<View>(R.id.homeScoreView).visibility == View.VISIBLE && v.text(R.id.homeScoreView).all(Char::isDigit)
        }.keys
        assertTrue(finished.isNotEmpty())

        val settings = main.open(R.id.drawer_settings)
        settings.findViewById<View>(R.id.hideScoresRow).performClick()
        // One tap must turn the row's value to yes.
        assertEquals(main.getString(R.string.yes), settings.text(R.id.hideScoresValue))

        val games = main.open(R.id.drawer_games).let { main.games() }
        // At least one of those games must now hide its home score.
        assertTrue(finished.any { games[it]?.findViewById<View>(R.id.homeScoreView)?.visibility == View.GONE })
    }

    @Test
    fun clearingNotificationsRemovesEveryAlarm() {
        val main = AppStart.launch()
        val team = AppConfig.team!!
        // The first game in the next seven days that is neither complete nor cancelled.
        val game = GameRepo.getGamesBetween(LocalDate.now(), LocalDate.now().plusDays(7)).first { !it.isCompleteOrCancelled }
        // Saves a team alarm with score and a game alarm with game end through AlarmViewModel,
        // then confirms that the game alarm exists.
        ViewModelProvider(main)[AlarmViewModel::class.java].run {
            saveAlarm(Alarm(Alarmable.compoundIdForTeamId(team.id)).apply { score = true }, team)
            saveAlarm(Alarm(Alarmable.compoundIdForGameId(game.id)).apply { gameEnd = true }, game)
        }
        assertTrue(AlarmRepo.hasAlarm(Alarmable.compoundIdForGameId(game.id)))

        // Each row's label says what a tap on it does
        val settings = main.open(R.id.drawer_settings)
        // The row's only text must be its label, and a tap opens the system's app notification
        // settings.
        settings.findViewById<View>(R.id.updateNotificationsRow).run { assertEquals(listOf("Notification settings"), AppStart.texts(this)); performClick() }
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).nextStartedActivity.action)
        settings.findViewById<View>(R.id.notificationRow).run { assertEquals(listOf("Clear notifications"), AppStart.texts(this)); performClick() }
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.waitFor(10) { AlarmRepo.alarms.value.isNullOrEmpty() })
        // The team alarm must be gone too, not only the game alarm.
        assertTrue(!AlarmRepo.hasAlarm(Alarmable.compoundIdForTeamId(team.id)))
    }
}
