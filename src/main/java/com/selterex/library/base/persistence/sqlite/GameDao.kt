/*
 * Stores games in the SQLite game table and reads them back. Each row keeps the whole game as
 * JSON, plus copies of the fields that queries filter and sort on: the ids, status, week, and the
 * start time both as epoch millis and as UTC text. Every list query selects the json column and
 * passes its cursor to readGames, so results come back parsed and ordered by start_time_ts.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Week

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import timber.log.Timber

object GameDao {

    // Get the unique start dates of games and return them in a list in the order of the game times
    fun getStartDates(): List<LocalDate> {
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT start_time_str FROM game ORDER BY start_time_ts asc", arrayOf<String>())
        var games = arrayListOf<LocalDate>()
        while (cursor.moveToNext()) {
            var dateStr = cursor.getString(cursor.getColumnIndex("start_time_str"))
            // Rows with a null or empty start_time_str are skipped instead of parsed.
            if (TextUtils.isEmpty(dateStr)) continue
            // The stored text is UTC, so converting it in the default zone gives the local
            // calendar day. Games sharing a local day add one entry, and because rows arrive
            // sorted by millis, the first-seen order is chronological.
            val date = LocalDate(DateTime(dateStr, DateTimeZone.getDefault()))
            if (!games.contains(date)) games.add(date)
        }
        cursor.close()
        return games
    }

    /**
     * Builds one Week per distinct week value, taking the local dates of its earliest and latest
     * start_time_str. Min and max on the text sort chronologically because insertOrReplaceGames
     * writes every value in the same fixed-width UTC format.
     */
    fun getWeeks(): List<Week> {
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT week, min(start_time_str), max(start_time_str) FROM game GROUP BY week ORDER BY start_time_ts asc", arrayOf<String>())
        var weeks = arrayListOf<Week>()
        while (cursor.moveToNext()) {
            var week = cursor.getString(0)
            var start = DateTime(cursor.getString(1), DateTimeZone.getDefault()).toLocalDate()
            var end = DateTime(cursor.getString(2), DateTimeZone.getDefault()).toLocalDate()
            weeks.add(Week(week, start, end))
        }
        cursor.close()
        return weeks
    }

    fun getGamesForTeam(teamId: Int): List<Game> {
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT json FROM game WHERE home_id = ? OR away_id = ? ORDER BY start_time_ts asc", arrayOf(teamId.toString(), teamId.toString()))
        return readGames(cursor)
    }

    /**
     * Both bounds are midnight in the default zone and inclusive. With days = 7, the range covers
     * start and the six days after it, plus any game beginning exactly at the seventh midnight.
     */
    fun getGamesForTeamInRange(teamId: Int, start: LocalDate, days: Int): List<Game> {
        var end = start.plusDays(days)
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT json FROM game WHERE start_time_ts >= ? AND start_time_ts <= ? AND (home_id = ? OR away_id = ?) ORDER BY start_time_ts asc",
                arrayOf(start.toDateTimeAtStartOfDay().millis.toString(), end.toDateTimeAtStartOfDay().millis.toString(), teamId.toString(), teamId.toString()))
        return readGames(cursor)
    }

    fun getGame(gameId: Int): Game? {
        return getGameById(gameId.toString())
    }

    /**
     * Gives the first parsed game, or null when no row matches or its JSON fails to deserialize.
     */
    fun getGameById(gameId: String): Game? {
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT json FROM game WHERE id = ?",
                arrayOf(gameId))
        return readGames(cursor).firstOrNull()
    }

    /**
     * The cursor must have a json column. Rows that fail to deserialize are logged and left out,
     * so the list can be shorter than the cursor; pass close = false to keep the cursor open.
     */
    fun readGames(cursor: Cursor, close: Boolean = true): List<Game> {
        var games = arrayListOf<Game>()
        while (cursor.moveToNext()) {
            val json = cursor.getString(cursor.getColumnIndex("json"))
            val game = JsonConverter.fromJson(json, Game::class.java)
            if (game != null) {
                games.add(game)
            } else Timber.w("deserialization failed\n" + json)
        }
        if (close) cursor.close()
        return games
    }

    fun getGamesOnDate(date: LocalDate): List<Game> {
        // Covers the day from its midnight to the next midnight, both ends inclusive through
        // getGamesBetween.
        return getGamesBetween(date, date.plusDays(1))
    }

    fun getGamesBetween(start: LocalDate, end: LocalDate): List<Game> {
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT json FROM game WHERE start_time_ts >= ? AND start_time_ts  <= ? ORDER BY start_time_ts asc",
                arrayOf(start.toDateTimeAtStartOfDay().millis.toString(), end.toDateTimeAtStartOfDay().millis.toString()))
        return readGames(cursor)
    }

    fun getGamesForWeek(week: String): List<Game> {
        var cursor = SQLite.getInstance().readableDatabase.rawQuery("SELECT json FROM game WHERE week = ? ORDER BY start_time_ts asc", arrayOf(week))
        return readGames(cursor)
    }

    /**
     * The IN list is built by joining the ids themselves, so no selection arguments are passed.
     */
    fun deleteGames(gameIds: List<Int>) {
        var db = SQLite.getInstance().writableDatabase
        db.delete("game", "id IN (" + gameIds.joinToString(",") + ")", arrayOf())
    }

    fun deleteAllGames() {
        var db = SQLite.getInstance().writableDatabase
        db.delete("game", null, null)
    }

    /**
     * All games share one transaction. If any step throws, the error is logged,
     * setTransactionSuccessful is skipped, and endTransaction rolls back the whole batch.
     */
    fun insertOrReplaceGames(games: List<Game>) {
        val db = SQLite.getInstance().writableDatabase
        db.beginTransaction()
        try {
            for (game in games) {
                val cv = ContentValues()
                cv.put("id", game.id)
                cv.put("league_id", game.leagueId)
                cv.put("home_id", game.homeId)
                cv.put("away_id", game.awayId)
                cv.put("status", game.status.name)
                cv.put("week", game.week)
                cv.put("start_time_ts", game.start.millis)
                // The text copy is always UTC, which getStartDates and getWeeks convert back into
                // the default zone.
                val dtStr = game.start.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z")
                cv.put("start_time_str", dtStr);
                cv.put("json", JsonConverter.toJson(game, Game::class.java))
                // A result of -1 means the row was not inserted, as when the id already exists.
                // The existing row is then overwritten in place through update.
                var res = db.insertWithOnConflict("game", null, cv, SQLiteDatabase.CONFLICT_IGNORE)
                if (res == -1L) {
                    db.update("game", cv, "id=?", arrayOf(game.id.toString()))
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e, "updateGames")
        } finally {
            db.endTransaction()
        }
    }
}
