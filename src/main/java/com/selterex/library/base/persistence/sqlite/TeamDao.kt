/*
 * Stores teams in the team table as JSON, plus copies of the id, conference, division, names and
 * temporary flag, and answers queries that join teams to the game table. Reads return parsed teams
 * through readTeams, except getTeamIdsNotPlayingInWeek, which returns bare ids.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import android.database.Cursor

import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.model.Team
import timber.log.Timber

object TeamDao {

    private fun readTeams(c: Cursor, close: Boolean = true): List<Team> {
        var teams = arrayListOf<Team>()
        while (c.moveToNext()) {
            val json = c.getString(c.getColumnIndex("json"))
            val team = JsonConverter.fromJson(json, Team::class.java)
            if (team != null) {
                teams.add(team)
            } else Timber.w("deserialization failed\n" + json)
        }
        if (close) c.close()
        return teams
    }

    fun getTeam(id: Int): Team? {
        var s = SQLite.getInstance().readableDatabase
        val c = s.rawQuery("SELECT json FROM team WHERE id=?", arrayOf("" + id))
        return readTeams(c).firstOrNull()
    }

    fun getTeamIdsNotPlayingInWeek(week: String): List<Int> {
        val cursor: Cursor
        val s = SQLite.getInstance().readableDatabase
        // The subquery collects every team playing home or away in a game of that week, and the
        // outer query keeps non-temporary teams outside that set. Rows with a NULL temporary also
        // drop out, since NULL != 1 is not true in SQL.
        cursor = s.rawQuery("SELECT id from team where temporary != 1 AND id" +
                " not in (SELECT distinct t.id FROM team as t inner join game as g on " +
                " g.home_id = t.id or g.away_id = t.id where g.week = ?)", arrayOf(week))
        var teamIds = arrayListOf<Int>()
        while (cursor.moveToNext()) {
            teamIds.add(cursor.getInt(cursor.getColumnIndex("id")))
        }
        cursor.close()
        return teamIds
    }

    fun getTeamsWithMinGames(min: Int): List<Team> {
        val db = SQLite.getInstance().readableDatabase
        // The inner join leaves out teams with no games, and ct counts each game the team plays at
        // home or away. HAVING keeps counts strictly above min, so min = 0 returns every team with
        // at least one game; team.* supplies the json column readTeams needs.
        var cursor = db.rawQuery("SELECT team.id,team.*,count(game.id) as ct " +
                "FROM team INNER JOIN game ON (game.away_id = team.id " +
                "OR game.home_id = team.id) " +
                "GROUP BY team.id HAVING ct > $min ORDER BY name", arrayOf<String>())
        return readTeams(cursor)
    }

    fun insertOrReplaceTeams(teams: List<Team>) {
        val db = SQLite.getInstance().writableDatabase
        db.beginTransaction()
        try {
            for (obj in teams) {
                val cv = ContentValues()
                cv.put("id", obj.id)
                cv.put("conference_id", obj.conferenceId)
                cv.put("division_id", obj.divisionId)
                cv.put("name", obj.name)
                cv.put("short_name", obj.shortName)
                cv.put("temporary", obj.temporary)
                cv.put("json", JsonConverter.toJson(obj, Team::class.java))
                // A row with the same id is overwritten, and any exception rolls back the whole
                // batch because setTransactionSuccessful is skipped.
                db.replaceOrThrow("team", null, cv)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e, "insertOrReplaceTeams")
        } finally {
            db.endTransaction()
        }
        Timber.d("insertOrReplaceTeams")
    }

    fun deleteAllTeams() {
        val db = SQLite.getInstance().writableDatabase
        db.delete("team", null, null)
    }

    fun getTeams(includeTemporary: Boolean): List<Team> {
        val s = SQLite.getInstance().readableDatabase
        var query = "SELECT json FROM team"
        // As above, this filter also drops rows whose temporary is NULL.
        if (!includeTemporary) query += " WHERE temporary != 1"
        query += " ORDER BY name ASC"
        val c = s.rawQuery(query, arrayOf())
        return readTeams(c)
    }
}
