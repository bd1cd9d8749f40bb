/*
 * Walks one game alarm from NotificationActivity through storage and topic subscription, then back
 * to MainActivity's message. It takes the last game of the current week that has not started,
 * opens the alarm screen for it, taps set-all and save, then checks the AlarmDao row, the topics
 * queued in Firebase Messaging's shared preferences, and that the screen finished. Destroying the
 * alarm screen and resuming MainActivity by hand is what lets the main screen show the saved
 * message.
 */
package com.selterex.app.push

import android.content.Context
import androidx.test.platform.app.InstrumentationRegistry
import com.selterex.app.AppStart
import com.selterex.app.ui.activities.NotificationActivity
import com.selterex.library.base.model.GamePushTopic
import com.selterex.library.base.model.PushNotification
import com.selterex.library.base.persistence.sqlite.AlarmDao
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import org.joda.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A game alarm set from NotificationActivity, as the game's alarm icon opens it. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = AppStart.useStandInServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The topics FirebaseMessaging has queued for subscription ("S!topic"), before it reaches the FCM backend. */
    private fun queuedTopics() = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        .getString("topic_operation_queue", "").orEmpty().split(",")

    @Test
    fun savingAGameAlarmStoresItAndSubscribesItsTopics() {
        val main = AppStart.launch()
        // weekNameFor must find a week for today, and the chosen game must start later so its
        // alarm can be set.
        val game = GameRepo.getGamesForWeek(GameRepo.weekNameFor(LocalDate.now())!!).last { it.start.isAfterNow }
        NotificationActivity.startForGame(game, main)
        // The alarm screen is built from the intent that startForGame started on MainActivity.
        val alarm = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val screen = alarm.get()
        screen.findViewById<android.view.View>(R.id.buttonSetAll).performClick()
        screen.findViewById<android.view.View>(R.id.buttonSave).performClick()

        val stored = AlarmDao.getAlarms().single { it.id == game.alarmId }
        // Set-all must turn on score, game end and red zone and set a game start value.
        assertTrue(stored.score && stored.gameEnd && stored.redZone && stored.gameStart != null)
        // Each expected entry is "S!" followed by the game's topic for score, end and red zone.
        val topics = listOf(GamePushTopic.Score, GamePushTopic.End, GamePushTopic.RedZone).map { "S!" + PushNotification(it, game).topic }
        assertTrue(AppStart.waitFor(10) { queuedTopics().containsAll(topics) })
        assertTrue(screen.isFinishing)

        // The closed screen hands its message to the screen below
        alarm.pause().stop().destroy()
        // Runs MainActivity's onResume directly, since the test drives the lifecycle by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        val message = "Notifications updated for ${game.awayTeamName} @ ${game.homeTeamName}"
        assertTrue(AppStart.waitFor(5) { AppStart.texts(main.window.decorView).contains(message) })
    }
}
