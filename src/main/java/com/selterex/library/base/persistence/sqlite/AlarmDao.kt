/*
 * Stores alarm settings in the alarm table, one row per compound id, through the shared SQLite
 * helper. saveAlarms turns each Alarm into a row of integer columns inside one transaction.
 * getAlarms reads every row, and readAlarms rebuilds the Alarm objects from the cursor. Both
 * directions use the same encoding: a missing game start is stored as -1 and each boolean as 1 or
 * 0. Every call runs synchronously on the caller's thread.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import android.database.Cursor
import com.selterex.library.base.model.Alarm
import timber.log.Timber

internal object AlarmDao {

    /**
     * Reads the cursor to the end and closes it, so callers hand it over and must not reuse it.
     * Any stored flag other than 1 reads as false. A game_start of -1 reads back as null, matching
     * how saveAlarms writes it.
     */
    private fun readAlarms(cursor: Cursor): List<Alarm> {
        val list = ArrayList<Alarm>()
        while (cursor.moveToNext()) {
            val gameStart = cursor.getInt(cursor.getColumnIndex("game_start"))
            val id = cursor.getString(cursor.getColumnIndex("compound_id"))

            val alarm = Alarm(id)
            alarm.gameStart = if (gameStart == -1) null else gameStart
            alarm.score = cursor.getInt(cursor.getColumnIndex("score")) == 1
            alarm.gameEnd = cursor.getInt(cursor.getColumnIndex("game_end")) == 1
            alarm.periodEnd = cursor.getInt(cursor.getColumnIndex("period_end")) == 1
            alarm.closeGame = cursor.getInt(cursor.getColumnIndex("close_game")) == 1
            alarm.overtime = cursor.getInt(cursor.getColumnIndex("overtime")) == 1
            alarm.leadChange = cursor.getInt(cursor.getColumnIndex("lead_change")) == 1
            alarm.redZone = cursor.getInt(cursor.getColumnIndex("red_zone")) == 1

            list.add(alarm)
        }
        cursor.close()
        return list
    }

    /**
     * compound_id is unique, so replace overwrites an existing row with the same id instead of
     * adding a second one. If any row throws, the error is only logged and
     * setTransactionSuccessful is skipped. The whole batch then rolls back and nothing from this
     * call is kept.
     */
    private fun saveAlarms(alarms: List<Alarm>) {
        val db = SQLite.getHelper().writableDatabase

        db.beginTransaction()
        try {
            for (alarm in alarms) {
                val values = ContentValues()
                values.put("compound_id", alarm.id)
                values.put("game_start", alarm.gameStart ?: -1)
                values.put("score", if (alarm.score) 1 else 0)
                values.put("game_end", if (alarm.gameEnd) 1 else 0)
                values.put("period_end", if (alarm.periodEnd) 1 else 0)
                values.put("close_game", if (alarm.closeGame) 1 else 0)
                values.put("overtime", if (alarm.overtime) 1 else 0)
                values.put("lead_change", if (alarm.leadChange) 1 else 0)
                values.put("red_zone", if (alarm.redZone) 1 else 0)
                db.replaceOrThrow("alarm", null, values)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e, "insertOrReplaceAlarms")
        } finally {
            db.endTransaction()
        }
    }

    fun getAlarms(): List<Alarm> {
        val db = SQLite.getHelper().readableDatabase
        val cursor = db.rawQuery("SELECT * FROM alarm", arrayOf())
        return readAlarms(cursor)
    }

    fun removeAlarm(compoundId: String) {
        val db = SQLite.getHelper().writableDatabase
        db.delete("alarm", "compound_id=?", arrayOf(compoundId))
    }

    fun remove(compoundIds: List<String>) {
        val db = SQLite.getHelper().writableDatabase
        // Adds one placeholder per id so the ids stay bound arguments; for two ids this builds
        // "compound_id IN (?,?)".
        val whereClause = "compound_id IN (${compoundIds.joinToString(separator = ",") { "?" }})"
        db.delete("alarm", whereClause, compoundIds.toTypedArray())
    }

    fun clearAlarms() {
        val db = SQLite.getHelper().writableDatabase
        // Matches every alarm with a non-empty id
        db.delete("alarm", "compound_id!=?", arrayOf(""))
    }

    fun saveAlarm(alarm: Alarm) {
        saveAlarms(listOf(alarm))
    }
}
