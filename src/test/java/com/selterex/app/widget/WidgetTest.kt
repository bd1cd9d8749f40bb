package com.selterex.app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.selterex.app.AppStart
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.SplashActivity
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen widget as the launcher drives it: updates to its provider, rows from the service's factory, a row tap. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = AppStart.useStandInServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgetId = 7

    private fun broadcast(action: String, gid: Int? = null) {
        val intent = Intent(action).setComponent(ComponentName(app, SportsWidgetProvider::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        gid?.let { intent.putExtra("gid", it) }
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun widgetListsThisWeeksGamesAndATapOpensTheGame() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        manager.bindAppWidgetId(widgetId, ComponentName(app, SportsWidgetProvider::class.java))
        manager.setAlwaysRecreateViewsDuringUpdate(true) // a host shows only the views of the last full update
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE)

        // the rows come from the factory SportsWidgetService serves; on a first start it loads the season itself
        val intent = Intent(app, SportsWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val factory = Robolectric.buildService(SportsWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onCreate()
        assertTrue(AppStart.waitFor(60) { factory.count > 0 })
        val week = GameRepo.weekNameFor(LocalDate.now())!!
        val expected = GameRepo.getGamesForWeek(week).sortedWith(compareByDescending<Game> { it.hasFavoriteTeam }
            .thenByDescending { it.isLive }.thenByDescending { it.isScheduled }.thenByDescending { it.isTimeTBD }.thenBy { it.isComplete }.thenBy { it.start })
        assertEquals(expected.map { it.id.toLong() }, (0 until factory.count).map { factory.getItemId(it) })
        assertEquals(factory.count.toLong(), factory.getItemId(factory.count))
        val row = AppStart.texts(factory.getViewAt(0).apply(app, FrameLayout(app)))
        assertTrue(row.toString(), row.any { it.startsWith(expected[0].homeTeam!!.nameModified.take(4)) })

        // the refresh (button or repeating alarm) redraws the header for this week
        broadcast("com.sports.schedules.intent.action.UPDATE_WIDGET")
        val header = "$week • ${app.getString(R.string.app_name)}"
        assertTrue(AppStart.waitFor(10) { AppStart.texts(manager.getViewFor(widgetId)).contains(header) })

        // a row's tap comes back as GAME_TAP with the row's game id and opens SplashActivity, then the game
        broadcast("com.sports.schedules.intent.action.GAME_TAP", expected[0].id)
        // the tap's redraw keeps the refresh button working
        assertTrue(manager.getViewFor(widgetId).findViewById<View>(R.id.refreshView).hasOnClickListeners())
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        AppStart.launch(splash)
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == GameActivity::class.java.name }
        assertEquals(expected[0].id, opened.getIntExtra("gid", 0))
    }
}
