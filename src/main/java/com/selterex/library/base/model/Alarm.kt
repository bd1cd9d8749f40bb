/*
 * Holds notification flags for one alarm id. Equality and hash use only the id, so alarms with
 * equal ids and different flags count as the same entry in sets and maps; updateFrom copies the
 * flags across. teamId and gameId parse the number after the id prefix.
 */
package com.selterex.library.base.model

data class Alarm(val id: String) {
    var gameStart: Int? = null
    var score = false
    var gameEnd = false
    var periodEnd = false
    var overtime = false
    var closeGame = false
    var leadChange = false
    var redZone = false

    val hasAnyNotification: Boolean
        get() = hasGameStartNotification || score || gameEnd ||
                periodEnd || overtime || closeGame || leadChange || redZone

    val hasGameStartNotification: Boolean
        get() = gameStart?.let { it >= 0 } ?: false

    fun updateFrom(alarm: Alarm) {
        gameStart = alarm.gameStart
        score = alarm.score
        gameEnd = alarm.gameEnd
        periodEnd = alarm.periodEnd
        overtime = alarm.overtime
        closeGame = alarm.closeGame
        leadChange = alarm.leadChange
        redZone = alarm.redZone
    }

    /**
     * Overrides the data-class equality so that the mutable flags never affect equals or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Alarm

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int = id.hashCode()

    val teamId: Int?
        get() = if (id.startsWith(Alarmable.TEAM)) id.substring(5).toIntOrNull() else null

    val gameId: Int?
        get() = if (id.startsWith(Alarmable.GAME)) id.substring(5).toIntOrNull() else null
}
