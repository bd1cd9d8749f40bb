/*
 * Stores two games, one team and four alarms in SQLite, then checks AlarmRepo. updateAlarms must
 * drop only the alarm whose game is not stored. removeForGameIds must then remove an alarm from
 * both the table and the alarms map. Alarm ids are game_ or team_ followed by the id.
 */
package com.selterex.library.base.repository

import android.app.Application
import android.os.Looper
import com.selterex.library.base.core.BaseLibrary
import com.selterex.library.base.json.MoshiJson
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Team
import com.selterex.library.base.persistence.sqlite.AlarmDao
import com.selterex.library.base.persistence.sqlite.GameDao
import com.selterex.library.base.persistence.sqlite.SQLite
import com.selterex.library.base.persistence.sqlite.TeamDao
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmRepoTest {

    @Test
    fun prunesAlarmsOfGoneGamesAndRemovedIds() {
        val ctx = RuntimeEnvironment.getApplication()
        // The library, Moshi and SQLite are all set up before any DAO call.
        BaseLibrary.initialize(ctx)
        MoshiJson.buildMoshi()
        SQLite.initialize(ctx)
        // Both stored games start a day from now.
        GameDao.insertOrReplaceGames(listOf(1, 10).map { Game(id = it, leagueId = 3, start = DateTime.now().plusDays(1)) })
        TeamDao.insertOrReplaceTeams(listOf(Team(id = 5, leagueId = 3)))
        // game_9 has no stored game; the other three alarms point at stored rows.
        listOf("game_1", "game_9", "game_10", "team_5").forEach { AlarmDao.saveAlarm(Alarm(it).apply { score = true }) }

        // game 9 is not stored any more; the upcoming game and the team keep theirs
        AlarmRepo.updateAlarms()
        assertEquals(setOf("game_1", "game_10", "team_5"), AlarmDao.getAlarms().map { it.id }.toSet())
        assertFalse(AlarmRepo.hasAlarm("game_9"))

        AlarmRepo.removeForGameIds(listOf(10))
        val until = System.currentTimeMillis() + 5_000
        // The removal finishes off the test thread, so this polls every 20 ms for up to 5 seconds.
        while (AlarmRepo.hasAlarm("game_10") && System.currentTimeMillis() < until) Thread.sleep(20)
        assertFalse(AlarmRepo.hasAlarm("game_10"))
        assertEquals(setOf("game_1", "team_5"), AlarmDao.getAlarms().map { it.id }.toSet())
        // Running the main looper lets the posted update reach alarms before its value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("game_1", "team_5"), AlarmRepo.alarms.value?.keys)
    }
}
