package com.selterex.app.nav

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.fragments.GameListFragment
import com.selterex.app.ui.fragments.NewsFragment
import com.selterex.app.ui.fragments.SettingsFragment
import com.selterex.app.ui.fragments.StandingsFragment
import com.selterex.app.ui.stats.StatLeadersFragment
import com.selterex.app.ui.team.TeamListFragment
import com.selterex.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Navigation: shortcut actions, the drawer, and the server's config as MainActivity applies it. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()

        private const val ACTION = "com.sports.schedules.action."

        fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        fun MainActivity.open(item: Int) {
            onNavigationItemSelected(findViewById<NavigationView>(R.id.navigationView).menu.findItem(item))
        }
    }

    @After fun resetServer() { StandInServer.appConfig = emptyMap() }

    @Test
    fun eachShortcutActionOpensItsScreen() {
        AppStart.launch()
        mapOf("NEWS" to NewsFragment::class.java, "STANDINGS" to StandingsFragment::class.java,
            "STATS" to StatLeadersFragment::class.java, "GAMES" to GameListFragment::class.java).forEach { (action, screen) ->
            // The launcher's shortcut starts MainActivity with its action
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(ACTION + action)).setup().get()
            assertTrue(action, AppStart.waitFor(10) { screen.isInstance(main.screen()) })
        }
    }

    @Test
    fun aHandledActionDoesNotReopenItsScreenOnResume() {
        AppStart.launch()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(ACTION + "NEWS")).setup()
        AppStart.waitFor(10) { main.get().screen() is NewsFragment }
        main.newIntent(Intent(ACTION + "STATS"))
        assertTrue(AppStart.waitFor(10) { main.get().screen() is StatLeadersFragment })
        main.get().open(R.id.drawer_teams)
        AppStart.waitFor(10) { main.get().screen() is TeamListFragment }
        main.pause().resume()
        AppStart.waitFor(2) { false }
        assertTrue(main.get().screen() is TeamListFragment)
    }

    @Test
    fun anAlertFromTheServerShowsOnceAndNotOnTheNextStart() {
        val msg = "Playoff schedule ${System.nanoTime()}"
        StandInServer.appConfig = mapOf("al" to mapOf("id" to msg, "title" to "News", "msg" to msg))
        fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .count { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == msg }
        AppStart.launch()
        assertTrue(AppStart.waitFor(10) { shown() == 1 })
        AppStart.launch()
        AppStart.waitFor(3) { false }
        assertEquals(1, shown())
    }

    @Test
    fun hiddenFeaturesFromTheServerShowTheLongNameAndLogoRowsInSettings() {
        StandInServer.appConfig = mapOf("h" to true)
        val main = AppStart.launch()
        main.open(R.id.drawer_settings)
        assertTrue(AppStart.waitFor(10) { main.screen() is SettingsFragment && main.screen()?.view != null })
        val view = main.screen()!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.longNameRow).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.logosRow).visibility)
    }
}
