/*
 * Gives games and teams a prefixed alarm id and looks their alarms up in AlarmRepo.
 */
package com.selterex.library.base.model

import com.selterex.library.base.repository.AlarmRepo

interface Alarmable {
    val alarmId: String

    // Prefixes that keep game and team alarm ids apart
    companion object {
        const val GAME = "game_"
        const val TEAM = "team_"

        fun compoundIdForGameId(gameId: Int) = GAME + gameId
        fun compoundIdForTeamId(teamId: Int) = TEAM + teamId
        /**
         * Game 7 gives "game_7"; any other Alarmable gets an empty id.
         */
        fun compoundIdFor(alarmable: Alarmable) =
                when (alarmable) {
                    is Game -> compoundIdForGameId(alarmable.id)
                    is Team -> compoundIdForTeamId(alarmable.id)
                    else -> ""
                }

    }
}

/**
 * Each read calls AlarmRepo again; nothing is cached here.
 */
val Alarmable.alarm: Alarm? get() =
    AlarmRepo.getAlarm(alarmId)
val Alarmable.hasAlarm: Boolean get() =
    AlarmRepo.hasAlarm(alarmId)
