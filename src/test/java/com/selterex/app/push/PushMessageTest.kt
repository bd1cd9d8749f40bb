/*
 * Feeds a game push intent to FcmBroadcastProcessor, then builds SportsMessagingService from the
 * service intent it started, so the message reaches the app as an FCM delivery would. The single
 * test runs the splash, stops it and marks the game's home team as a favourite. It checks that a
 * push then posts one system notification on that team's channel, and that a tap on it goes
 * through SplashActivity to GameActivity. Launching from that tap leaves MainActivity in front,
 * where the same push shows a snackbar instead, whose action also opens the game.
 */
package com.selterex.app.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.selterex.app.AppStart
import com.selterex.app.notification.SportsMessagingService
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.SplashActivity
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.TeamRepo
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
import com.google.android.material.R as MaterialR

/** A push for a game, received as FCM delivers it: the receiver's processor starts SportsMessagingService. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = AppStart.useStandInServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun push(game: Game) {
        // Every extra is a string, scores included, as the data arrives in a message; the
        // foreground flag is set on the broadcast.
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("game_id", "${game.id}").putExtra("type", "score").putExtra("title", "Touchdown")
            .putExtra("body", "${game.awayTeamName} 7, ${game.homeTeamName} 0").putExtra("home_score", "0").putExtra("away_score", "7")
        // The processor only starts the messaging service; the intent it started is captured next
        // and run by hand.
        FcmBroadcastProcessor(app).process(message)
        var start: Intent? = null
        assertTrue(AppStart.waitFor(10) { shadowOf(app).nextStartedService?.also { start = it } != null })
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(SportsMessagingService::class.java, start).create().startCommand(0, 1)
    }

    /**
     * Drains the started-activity queue up to the first GameActivity and returns its "gid" extra;
     * null if none was started, 0 if the extra is missing.
     */
    private fun openedGame(): Int? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == GameActivity::class.java.name }?.getIntExtra("gid", 0)

    @Test
    fun pushNotifiesWhileClosedAndShowsSnackbarWhileOpen() {
        // the app was used once (its season loaded), then closed
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop()
        // Consumes the activity the splash started, so openedGame later sees only intents from the
        // push.
        assertTrue(AppStart.waitFor(60) { shadowOf(app).nextStartedActivity != null })
        val game = GameRepo.getGamesForWeek(GameRepo.weekNameFor(LocalDate.now())!!).first()
        val favourite = game.homeId
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // a new favourite gets its own channel
        assertTrue(AppStart.waitFor(10) { TeamRepo.getTeamById(favourite) != null })
        TeamRepo.getTeamById(favourite)!!.addAsFavorite()
        // Marking a favourite must create a channel whose id is "chn_" plus the team id.
        assertTrue(AppStart.waitFor(10) { notifications.notificationChannels.any { it.id == "chn_$favourite" } })

        // closed: a notification on the favourite team's channel, whose tap opens the game
        push(game)
        assertTrue(AppStart.waitFor(10) { notifications.allNotifications.isNotEmpty() })
        // Exactly one notification, on the favourite's channel, with the push title.
        val notification = notifications.allNotifications.single()
        assertEquals("chn_$favourite", notification.channelId)
        assertEquals("Touchdown", shadowOf(notification).contentTitle)
        // The intent saved in the notification's PendingIntent, which must target SplashActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        val main = AppStart.launch(tap)
        assertEquals(game.id, openedGame())

        // open: the same push shows the in-app snackbar, whose "View game" opens the game
        push(game)
        var text: TextView? = null
        // Polls until the snackbar text view appears in MainActivity's notification layout.
        assertTrue(AppStart.waitFor(10) { main.notificationLayout.findViewById<TextView>(MaterialR.id.snackbar_text)?.also { text = it } != null })
        // The snackbar text begins with the push title followed by a newline.
        assertTrue(text!!.text.startsWith("Touchdown\n"))
        main.notificationLayout.findViewById<TextView>(MaterialR.id.snackbar_action).performClick()
        assertEquals(game.id, openedGame())
    }
}
