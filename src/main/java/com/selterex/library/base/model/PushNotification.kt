/*
 * Manages Firebase Cloud Messaging topic subscriptions for games and teams. A topic string is
 * built by appending a game or team id to a topic key, or to the teamKey for game topics applied
 * to a team, and every path ends in update, which subscribes or unsubscribes that topic and logs a
 * failed task to ErrorReporter. updateForAlarm maps one Alarm's settings onto the set of game
 * topics in a background coroutine, and the remove helpers unsubscribe every topic of one kind.
 */
package com.selterex.library.base.model

import com.google.firebase.messaging.FirebaseMessaging
import com.selterex.library.base.util.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Private, so topics come only from the typed constructors or addTestTopic's raw string.
 */
class PushNotification private constructor(val topic: String) {

    constructor(topic: GamePushTopic, game: Game) : this(topic.key + game.id)

    constructor(topic: TeamPushTopic, team: Team) : this(topic.key + team.id)

    /**
     * Game topics subscribed per team use the topic's teamKey rather than key.
     */
    constructor(topic: GamePushTopic, team: Team) : this(topic.teamKey + team.id)

    companion object {
        // Subscribes to the given string as is, with no key or id appended.
        fun addTestTopic(topic: String) {
            update(PushNotification(topic), true)
        }

        fun update(topic: GamePushTopic, game: Game, enabled: Boolean) {
            update(PushNotification(topic, game), enabled)
        }

        fun update(topic: GamePushTopic, team: Team, enabled: Boolean) {
            update(PushNotification(topic, team), enabled)
        }

        fun update(topic: TeamPushTopic, team: Team, enabled: Boolean) {
            update(PushNotification(topic, team), enabled)
        }

        // Returns immediately; the topic updates run on Dispatchers.Default.
        fun updateForAlarm(alarm: Alarm, alarmable: Alarmable) {
            CoroutineScope(Dispatchers.Default).launch {
                Timber.d("save " + alarm.id)
                // With no start time chosen, -1 is compared instead; each start topic is
                // subscribed only if its minutes equal this value and unsubscribed otherwise, e.g.
                // gameStart 15 enables just the pair holding 15.
                val startMinutes = alarm.gameStart ?: -1
                when (alarmable) {
                    is Game -> {
                        GamePushTopic.startMinutes.forEach {
                            update(it.first, alarmable, it.second == startMinutes)
                        }
                        // For basketball leagues the score topic is left untouched, neither
                        // subscribed nor unsubscribed.
                        if (!League.isBasketball(alarmable.leagueId)) {
                            update(GamePushTopic.Score, alarmable, alarm.score)
                        }
                        update(GamePushTopic.End, alarmable, alarm.gameEnd)
                        update(GamePushTopic.Period, alarmable, alarm.periodEnd)
                        update(GamePushTopic.Overtime, alarmable, alarm.overtime)
                        update(GamePushTopic.Close, alarmable, alarm.closeGame)
                        update(GamePushTopic.LeadChange, alarmable, alarm.leadChange)
                        if (League.isFootball(alarmable.leagueId)) {
                            update(PushNotification(GamePushTopic.RedZone, alarmable), alarm.redZone)
                        }
                    }
                    is Team -> {
                        GamePushTopic.startMinutes.forEach {
                            update(it.first, alarmable, it.second == startMinutes)
                        }
                        if (!League.isBasketball(alarmable.leagueId)) {
                            update(GamePushTopic.Score, alarmable, alarm.score)
                        }
                        update(GamePushTopic.End, alarmable, alarm.gameEnd)
                        update(GamePushTopic.Period, alarmable, alarm.periodEnd)
                        update(GamePushTopic.Overtime, alarmable, alarm.overtime)
                        update(GamePushTopic.Close, alarmable, alarm.closeGame)
                        update(GamePushTopic.LeadChange, alarmable, alarm.leadChange)
                        if (League.isFootball(alarmable.leagueId)) {
                            update(PushNotification(GamePushTopic.RedZone, alarmable), alarm.redZone)
                        }
                    }
                }
            }
        }

        // Unsubscribes the team-level game topics, teamKey plus team id, for every GamePushTopic.
        fun removeGameAlarmsForTeam(team: Team) {
            GamePushTopic.values().forEach {
                update(PushNotification(it, team), false)
            }
        }

        fun removeAllForTeam(team: Team) {
            TeamPushTopic.values().forEach {
                update(PushNotification(it, team), false)
            }
        }

        // Unsubscribes each game topic keyed by this game's id.
        fun removeAllForGame(game: Game) {
            GamePushTopic.values().forEach {
                update(PushNotification(it, game), false)
            }
        }

        fun update(notification: PushNotification, enabled: Boolean) {
            Timber.d("updateNotification, enabled? $enabled, key= ${notification.topic}")
            // The Firebase calls are asynchronous, so failures surface only in the completion
            // listener; the catch covers just an OutOfMemoryError thrown while starting the call.
            try {
                if (enabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic(notification.topic).addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            ErrorReporter.log("Topic subscribe failed: ${notification.topic}")
                        }
                    }
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notification.topic).addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            ErrorReporter.log("Topic unsubscribe failed: ${notification.topic}")
                        }
                    }
                }
            } catch (e: OutOfMemoryError) {
                ErrorReporter.logException(e)
            }
        }
    }
}
