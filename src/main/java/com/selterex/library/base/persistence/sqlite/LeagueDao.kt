/*
 * Keeps leagues in the league table as JSON keyed by id. Reads go through readLeagues, which
 * deserializes each json value, logs and drops failures, and closes the cursor; writes replace
 * whole rows inside one transaction.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import android.database.Cursor

import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.model.League
import com.selterex.library.base.util.ErrorReporter
import timber.log.Timber

object LeagueDao {

    private fun readLeagues(c: Cursor, close: Boolean = true): List<League> {
        var leagues = arrayListOf<League>()
        while (c.moveToNext()) {
            val json = c.getString(c.getColumnIndex("json"))
            val league = JsonConverter.fromJson(json, League::class.java)
            if (league != null) {
                leagues.add(league)
            } else Timber.w("deserialization failed\n" + json)
        }
        if (close) c.close()
        return leagues
    }

    fun deleteAllLeagues() {
        val db = SQLite.getInstance().writableDatabase
        db.delete("league", null, null)
    }

    fun hasLeagues(): Boolean {
        val s = SQLite.getInstance().readableDatabase
        // Counts non-null ids, so one league row is enough to return true.
        val count = s.compileStatement("SELECT count(id) FROM league").simpleQueryForLong()
        return count > 0
    }

    fun getLeagues(): List<League> {
        val s = SQLite.getInstance().readableDatabase
        val c = s.rawQuery("SELECT json FROM league", arrayOf())
        return readLeagues(c)
    }

    fun insertOrReplaceLeagues(leagues: List<League>) {
        val db = SQLite.getInstance().writableDatabase
        db.beginTransaction()
        try {
            for (league in leagues) {
                val cv = ContentValues()
                cv.put("id", league.id)
                cv.put("json", JsonConverter.toJson(league, League::class.java))
                // replaceOrThrow overwrites any row with the same id and throws on error instead
                // of returning -1, which sends control to the catch.
                db.replaceOrThrow("league", null, cv)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e, "insertOrReplaceLeagues")
            ErrorReporter.logException(e)
        } finally {
            db.endTransaction()
        }
        Timber.d("insertOrReplaceLeagues")
    }
}
