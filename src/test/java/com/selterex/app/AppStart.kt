package com.selterex.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selterex.app.prefs.AppSettings
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.activities.SplashActivity
import com.selterex.library.base.repository.LeagueRepo
import com.selterex.stub.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's own start under Robolectric, against the stand-in server. */
object AppStart {
    /** Points the API client at the stand-in server; call before the application is created (in @BeforeClass). */
    fun useStandInServer() {
        System.setProperty("sports.api.url", StandInServer.start())
    }

    /** Runs the main looper while background work goes on, until [done] holds or [seconds] pass. */
    fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /**
     * Starts SplashActivity and then the activity that it opens. The splash is only created, so that the main
     * looper runs while its initialization works in the background, as on a device (a cold setup() holds it for seconds).
     */
    fun launch(intent: Intent? = null): MainActivity {
        // Each test gets a new database while the app's settings object keeps the first test's sync stamp: a new
        // database starts from a first install's stamp, so that its first sync brings the stand-in's season as it is now
        if (!LeagueRepo.hasLeagues()) AppSettings.setServerTime("2020-10-30 06:00:00")
        Robolectric.buildActivity(SplashActivity::class.java, intent).create()
        var next: Intent? = null
        waitFor(60) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
        return Robolectric.buildActivity(MainActivity::class.java, next!!).setup().get()
    }

    /** The texts of the visible text views below [view], in drawing order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
