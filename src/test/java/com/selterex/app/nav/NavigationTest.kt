/*
 * Drives MainActivity under Robolectric to check navigation. Shortcut action intents must land on
 * their fragments, and a handled intent must not be replayed after pause and resume. A server
 * alert dialog must appear once across two launches, a server flag must toggle two settings rows,
 * and the splash must finish after it starts the next activity. Every test relies on
 * AppStart.useStandInServer having run once for the class. resetServer empties
 * StandInServer.appConfig after each test, so one test's config never reaches the next.
 */
package com.selterex.app.nav

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.activities.SplashActivity
import com.selterex.app.ui.fragments.GameListFragment
import com.selterex.app.ui.fragments.NewsFragment
import com.selterex.app.ui.fragments.SettingsFragment
import com.selterex.app.ui.fragments.StandingsFragment
import com.selterex.app.ui.stats.StatLeadersFragment
import com.selterex.app.ui.team.TeamListFragment
import com.selterex.stub.server.StandInServer
import org.joda.time.DateTimeUtils
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Navigation: shortcut actions, the drawer, and the server's config as MainActivity applies it. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Extension helpers shared by the tests: screen() reads whatever fragment the container holds,
     * and open() stands in for a drawer tap.
     */
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()

        /**
         * Prefix joined to names such as NEWS or STATS to form the full intent action MainActivity
         * receives.
         */
        private const val ACTION = "com.sports.schedules.action."

        /**
         * Null until MainActivity has added a fragment to the container, so callers poll it inside
         * AppStart.waitFor.
         */
        fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        /**
         * Calls the activity's menu listener directly with the drawer's menu item, so the drawer
         * never has to be opened or laid out.
         */
        fun MainActivity.open(item: Int) {
            onNavigationItemSelected(findViewById<NavigationView>(R.id.navigationView).menu.findItem(item))
        }
    }

    @After fun resetServer() { StandInServer.appConfig = emptyMap() }

    @Test
    fun eachShortcutActionOpensItsScreen() {
        // Primes the app once; each loop pass then builds a fresh MainActivity with only the
        // shortcut intent.
        AppStart.launch()
        mapOf("NEWS" to NewsFragment::class.java, "STANDINGS" to StandingsFragment::class.java,
            "STATS" to StatLeadersFragment::class.java, "GAMES" to GameListFragment::class.java).forEach { (action, screen) ->
            // The launcher's shortcut starts MainActivity with its action
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(ACTION + action)).setup().get()
            // The action name is the failure message, so a failing run shows which shortcut did
            // not reach its fragment.
            assertTrue(action, AppStart.waitFor(10) { screen.isInstance(main.screen()) })
        }
    }

    @Test
    fun aHandledActionDoesNotReopenItsScreenOnResume() {
        AppStart.launch()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(ACTION + "NEWS")).setup()
        AppStart.waitFor(10) { main.get().screen() is NewsFragment }
        // A second intent on the same activity must switch the screen, proving newIntent is
        // handled and not only the launch intent.
        main.newIntent(Intent(ACTION + "STATS"))
        assertTrue(AppStart.waitFor(10) { main.get().screen() is StatLeadersFragment })
        main.get().open(R.id.drawer_teams)
        AppStart.waitFor(10) { main.get().screen() is TeamListFragment }
        // Pause then resume is where a stored intent could be replayed; the condition never
        // becomes true, so the next line only lets time pass.
        main.pause().resume()
        AppStart.waitFor(2) { false }
        // A replayed NEWS or STATS action would have replaced the team list chosen from the
        // drawer.
        assertTrue(main.get().screen() is TeamListFragment)
    }

    @Test
    fun anAlertFromTheServerShowsOnceAndNotOnTheNextStart() {
        // The nano time makes the message unique to this run, so no other dialog's text can match
        // the filter.
        val msg = "Playoff schedule ${System.nanoTime()}"
        StandInServer.appConfig = mapOf("al" to mapOf("id" to msg, "title" to "News", "msg" to msg, "button" to "Show me", "cancelButton" to true))
        // Counts shown AlertDialogs whose message view holds exactly this test's text.
        fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .filter { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == msg }
        AppStart.launch()
        assertTrue(AppStart.waitFor(10) { shown().size == 1 })
        // Its buttons read on the white dialog
        val dialog = shown().single()
        // Both buttons must reach a contrast ratio of at least 3 against white; the button's text
        // is the failure message.
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) }.forEach {
            assertTrue("${it.text}", ColorUtils.calculateContrast(it.currentTextColor, Color.WHITE) >= 3)
        }
        // A second launch with the same config must not add a second matching dialog, so the count
        // stays at 1.
        AppStart.launch()
        AppStart.waitFor(3) { false }
        assertEquals(1, shown().size)
    }

    @Test
    fun hiddenFeaturesFromTheServerShowTheLongNameAndLogoRowsInSettings() {
        // Sets the "h" flag, launches a fresh MainActivity, opens settings and returns the
        // visibility of the long-name, logos and consent rows in that order.
        fun rows(hidden: Boolean): List<Int> {
            StandInServer.appConfig = mapOf("h" to hidden)
            val main = AppStart.launch()
            main.open(R.id.drawer_settings)
            assertTrue(AppStart.waitFor(10) { main.screen() is SettingsFragment && main.screen()?.view != null })
            val view = main.screen()!!.requireView()
            return listOf(R.id.longNameRow, R.id.logosRow, R.id.consentRow).map { view.findViewById<View>(it).visibility }
        }
        // Consent is not required here, so its row stays hidden
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), rows(false))
        // A start once the last app update is over 75 minutes old fetches the next
        DateTimeUtils.setCurrentMillisOffset(Duration.standardMinutes(76).millis)
        // The finally resets joda time, otherwise later tests would run 76 minutes ahead.
        try {
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows(true))
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun theSplashClosesOnceItOpensTheMainScreen() {
        // Only created, not resumed; the splash must still start the next activity on its own.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertTrue(AppStart.waitFor(60) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null })
        assertTrue(splash.isFinishing)
    }
}
