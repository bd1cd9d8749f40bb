/*
 * Receives Firebase push messages, wraps each in a NotificationPayload and delivers it either as
 * an in-app message or as a system notification. onMessageReceived builds a game payload from
 * "game_id" through GameRepo, or else a team payload from "team_id". dispatchNotification then
 * checks for a current SportsActivity that is not finishing. In-app delivery first saves higher
 * pushed scores to GameRepo and shows the text with an optional view-game action. Background
 * delivery hands the payload to PushNotificationManager on a coroutine.
 */
package com.selterex.app.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selterex.app.SportsApp
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.Notification
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.football.schedule.new_england.patriots.R

import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class SportsMessagingService : FirebaseMessagingService() {

    /**
     * Reads every field from the message's data map on demand. Missing text fields give an empty
     * string, and missing or non-numeric scores give -1.
     */
    class NotificationPayload(
        private val message: RemoteMessage, private val game: Game? = null, private val teamId: Int? = null
    ) {
        /**
         * Flags are fixed at construction from the "flag" entry, and an unknown flag leaves all
         * four false.
         */
        private val delayed: Boolean = getFlag() == "delayed"
        private val postponed: Boolean = getFlag() == "postponed"
        private val cancelled: Boolean = getFlag() == "cancelled"
        private val delayOver: Boolean = getFlag() == "delayOver"

        // Alternate constructor
        constructor(msg: RemoteMessage, teamId: String?) : this(msg, null, teamId?.toIntOrNull())

        fun getAwayScore(): Int = message.data["away_score"]?.toIntOrNull() ?: -1

        fun getBody(): String = message.data["body"] ?: ""

        fun getFlag(): String? = message.data["flag"]

        fun getGame(): Game? = game

        fun hasContent(): Boolean = getTitle().isNotEmpty() || getBody().isNotEmpty()

        fun getHomeScore(): Int = message.data["home_score"]?.toIntOrNull() ?: -1

        /**
         * For a game-start payload with a game and no flag, the text compares the start time with
         * a window of three minutes either side of now. With a 19:00 start, 19:05 gives
         * game_started, 18:50 gives game_will_start and 18:58 gives game_start_now. A known flag
         * picks its fixed string, and anything else yields the body.
         */
        fun getMessageText(): String {
            return if (game != null && isGameStartEvent()) {
                if (getFlag().isNullOrEmpty()) {
                    val now = DateTime.now().minusMinutes(3)
                    val soon = DateTime.now().plusMinutes(3)
                    val messageId = when {
                        game.start.isBefore(now) -> {
                            R.string.game_started
                        }
                        game.start.isAfter(soon) -> {
                            R.string.game_will_start
                        }
                        else -> {
                            R.string.game_start_now
                        }
                    }
                    SportsApp.get.getString(messageId, game.start.formatTime(SportsApp.get))
                } else {
                    when {
                        delayed -> {
                            AppHelper.getString(R.string.game_delayed)
                        }
                        postponed -> {
                            AppHelper.getString(R.string.game_postponed)
                        }
                        cancelled -> {
                            AppHelper.getString(R.string.game_cancelled)
                        }
                        delayOver -> {
                            AppHelper.getString(R.string.game_delay_over)
                        }
                        else -> {
                            getBody()
                        }
                    }
                }
            } else {
                    getBody()
                }
            }

        /**
         * True only with a game and at least one pushed score above the stored one; e.g. stored
         * 14-7 with pushed 21-7 is true. A missing score (-1) counts higher only if the stored
         * score is below -1.
         */
        fun hasScoreChanged(): Boolean {
            return game != null && (game.homeScore < getHomeScore() || game.awayScore < getAwayScore())
        }

        fun getTeamId(): Int? = teamId

        fun getTitle(): String = message.data["title"] ?: ""

        fun getType(): String = message.data["type"] ?: ""

        fun isGameStartEvent(): Boolean = getType().startsWith("game_start_")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.i(remoteMessage.data.toString())

        // A numeric game_id must resolve in GameRepo, otherwise the message is logged and dropped
        // by the non-local return. A missing or non-numeric game_id yields a team payload, whose
        // team_id may be null.
        val payload = remoteMessage.data["game_id"]
            ?.toIntOrNull()
            ?.let { gameId ->
                GameRepo.findGame(gameId)?.let { game ->
                    NotificationPayload(remoteMessage, game)
                } ?: run {
                    Timber.w("Game Message Received, game is null ${remoteMessage.from}, ${remoteMessage.messageId}")
                    return
                }
            } ?: run {
                NotificationPayload(remoteMessage, remoteMessage.data["team_id"])
            }

        dispatchNotification(payload)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * Dispatch the notification to the user.
     */
    private fun dispatchNotification(notificationPayload: NotificationPayload) {
        // In-app delivery needs a current activity that is not finishing, and otherwise the system
        // notification path is used.
        val currentActivity = SportsApp.get.sportsActivity
        if (currentActivity != null && !currentActivity.isFinishing) {
            notifyInApp(notificationPayload)
        } else {
            notifyBackground(notificationPayload)
        }
    }

    private fun notifyBackground(notificationPayload: NotificationPayload) {
        // Payloads with neither title nor body post nothing. A coroutine scope is needed because
        // notifyDevice suspends.
        if (!notificationPayload.hasContent()) return

        CoroutineScope(Dispatchers.Default).launch {
            PushNotificationManager.notifyDevice(notificationPayload)
        }
    }

    /**
     * Notify the device and adjust the game information if necessary
     */
    private fun notifyInApp(notificationPayload: NotificationPayload) {
        // Save the score if the push message has a higher value than the one stored
        notificationPayload.getGame()?.apply {
            // Scores are saved, through a copy of the game, only when the push reports a higher
            // value.
            if (notificationPayload.hasScoreChanged()) {
                val copy = copy(
                    homeScore = notificationPayload.getHomeScore(),
                    awayScore = notificationPayload.getAwayScore()
                )
                GameRepo.saveGame(copy)
            }
        }

        // The activity is read again, and if it has gone since dispatch, the message falls back to
        // a system notification.
        SportsApp.get.sportsActivity?.apply {

            val notificationMsg = "${notificationPayload.getTitle()}\n${notificationPayload.getMessageText()}"

            // Inside apply, this is the current activity. The view-game action is offered only
            // when it is not already a GameActivity for the same game.
            notificationPayload.getGame()?.also { game ->
                if (this is GameActivity && this.game.id == game.id) {
                    // Display the message, do not let them view the game; they are already there
                    Notification.show(notificationMsg)
                } else {
                    // Display the message with an action to view the game
                    Notification.show(
                        notificationMsg,
                        R.string.view_game,
                        GameViewClickListener(game, this, notificationMsg)
                    )
                }
            } ?: run {
                Notification.show(notificationMsg)
            }

        } ?: run {
            notifyBackground(notificationPayload)
        }
    }
}
