/*
 * Keeps alarms in an in-memory ConcurrentHashMap keyed by alarm id, mirrors it into AlarmDao
 * storage and publishes it through a lazily created MutableLiveData. Each add or remove changes
 * the map, posts it to the LiveData and updates storage, and for a game or team also updates
 * PushNotification. The map starts as the same object the LiveData holds, so observers receive
 * that mutated map itself until a method reassigns alarmMap. updateAlarms prunes alarms whose game
 * is finished, cancelled or old, or whose target can't be found, and removeForGameIds does its
 * work on a background coroutine.
 */
package com.selterex.library.base.repository

import androidx.lifecycle.MutableLiveData
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.PushNotification
import com.selterex.library.base.model.Team
import com.selterex.library.base.persistence.sqlite.AlarmDao
import com.selterex.library.base.persistence.sqlite.GameDao
import com.selterex.library.base.persistence.sqlite.TeamDao
import com.selterex.library.base.util.ErrorReporter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import timber.log.Timber

object AlarmRepo {

    /**
     * The alarmMap initialiser reads alarms, so this storage load runs as soon as AlarmRepo is
     * first accessed.
     */
    private val alarmsLazy = lazy { MutableLiveData(loadAlarmMap()) }

    /**
     * The empty-map fallback applies only if the LiveData value is null.
     */
    private var alarmMap = alarms.value ?: ConcurrentHashMap()

    val alarms
        get() = alarmsLazy.value

    /**
     * Looks up the game first, then the team: an alarm with both ids resolves to the game, and one
     * with neither returns null.
     */
    private fun findAlarmable(alarm: Alarm): Alarmable? {
        alarm.gameId?.let {
            return GameDao.getGame(it.toInt())
        }
        alarm.teamId?.let {
            return TeamDao.getTeam(it.toInt())
        }
        return null
    }

    /**
     * With duplicate ids, the last alarm returned by AlarmDao wins.
     */
    private fun loadAlarmMap() = ConcurrentHashMap(AlarmDao.getAlarms().associateBy { it.id })

    /**
     * A null or unrecognised alarmable only skips the notification step; memory, LiveData and
     * storage are still updated.
     */
    private fun removeAlarm(alarm: Alarm, alarmable: Alarmable?) {
        Timber.d("alarm remove: $alarm")
        alarmMap.remove(alarm.id)
        alarms.postValue(alarmMap)
        AlarmDao.removeAlarm(alarm.id)
        when (alarmable) {
            is Game -> {
                PushNotification.removeAllForGame(alarmable)
            }
            is Team -> {
                PushNotification.removeGameAlarmsForTeam(alarmable)
            }
        }
    }

    fun getAlarm(compoundId: String) = alarmMap[compoundId]

    fun hasAlarm(alarmId: String) = alarmMap.containsKey(alarmId)

    /**
     * Clears notifications for games from yesterday to 15 days ahead and for all permanent teams,
     * then empties stored alarms and publishes a freshly loaded map that replaces the shared
     * instance.
     */
    fun removeAllNotifications() {

        val start = LocalDate.now().minusDays(1)
        val end = LocalDate.now().plusDays(15)
        GameRepo.getGamesBetween(start, end)
                .forEach(PushNotification::removeAllForGame)

        TeamRepo.getPermanentTeams()
                .forEach {
                    PushNotification.removeAllForTeam(it)
                    PushNotification.removeGameAlarmsForTeam(it)
                }

        AlarmDao.clearAlarms()
        alarmMap = loadAlarmMap()
        alarms.postValue(alarmMap)

    }

    /**
     * Null or empty lists return at once. Otherwise the removal runs on Dispatchers.Default, so
     * this returns before storage and memory change; game ids are converted with
     * Alarmable.compoundIdForGameId before matching map keys and stored alarms.
     */
    fun removeForGameIds(gameIds: List<Int>?) {
        if (gameIds.isNullOrEmpty()) {
            return
        }
        CoroutineScope(Dispatchers.Default).launch {

            gameIds.map {
                Alarmable.compoundIdForGameId(it)
            }.let {
                AlarmDao.remove(it)
                alarmMap.keys.removeAll(it.toSet())
                alarms.postValue(alarmMap)
            }

        }
    }

    /**
     * Saves and schedules the alarm when it has any notification or force is true; otherwise it is
     * deleted, so saving an alarm with nothing turned on removes it.
     */
    fun updateAlarm(alarm: Alarm, alarmable: Alarmable, force: Boolean = false) {
        if (alarm.hasAnyNotification || force) {
            alarmMap[alarm.id] = alarm
            alarms.postValue(alarmMap)
            AlarmDao.saveAlarm(alarm)
            PushNotification.updateForAlarm(alarm, alarmable)
        }
        else {
            removeAlarm(alarm, alarmable)
        }
    }

    fun updateAlarms() {
        try {
            var changed = false

            // Iterates a copy because removeAlarm mutates alarmMap inside the loop.
            alarmMap.values.toList().forEach { alarm ->
                val alarmable = findAlarmable(alarm)

                if (alarmable != null) {
                    when (alarmable) {

                        is Game -> {
                            // A game alarm goes once the game is complete or cancelled, or two
                            // days after its start: a game starting at 19:00 keeps its alarm until
                            // 19:00 two days later.
                            if (alarmable.isCompleteOrCancelled || alarmable.start.plusDays(2).isBeforeNow) {
                                removeAlarm(alarm, alarmable)
                                changed = true
                            }
                        }

                        is Team -> {
                            // team alarms are kept
                        }

                        else -> {
                            // Targets that are neither a game nor a team are removed without
                            // touching notifications.
                            removeAlarm(alarm, null)
                            changed = true
                        }

                    }
                }
                else {
                    // Alarms whose game or team no longer exists are removed the same way.
                    removeAlarm(alarm, null)
                    changed = true
                }
            }

            if (changed) {
                // reload the in-memory map from storage
                alarmMap = ConcurrentHashMap(loadAlarmMap())
            }

        }
        catch (ex: Throwable) {
            // Failures while pruning are logged and reported rather than thrown, so callers never
            // see them.
            Timber.d(ex, "updateAlarms")
            ErrorReporter.report(ex)
        }
    }
}
