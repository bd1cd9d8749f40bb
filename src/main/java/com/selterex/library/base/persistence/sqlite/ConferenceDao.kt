/*
 * Caches Conference objects in the conference table. Each row holds the id, the college division
 * and the whole object as JSON. saveConferences writes a list in one transaction. getConferences
 * rebuilds objects from the json column alone, so the other columns play no part in reading back.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import android.database.Cursor
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.model.Conference
import com.selterex.library.base.util.ErrorReporter
import timber.log.Timber

object ConferenceDao {

    /**
     * Rows whose JSON fails to deserialize are logged and skipped, so the result can be shorter
     * than the table. The cursor is closed here.
     */
    private fun readConferences(cursor: Cursor): List<Conference> {
        val list = ArrayList<Conference>()
        while (cursor.moveToNext()) {
            val json = cursor.getString(cursor.getColumnIndex("json"))
            val conference = JsonConverter.fromJson(json, Conference::class.java)
            if (conference != null) {
                list.add(conference)
            } else {
                Timber.w("deserialization failed\n$json")
            }
        }
        cursor.close()
        return list
    }

    fun clearConferences() {
        val db = SQLite.getHelper().writableDatabase
        // A null where clause deletes every row.
        db.delete("conference", null,null)
    }

    fun getConferences(): List<Conference> {
        val db = SQLite.getHelper().readableDatabase
        val cursor = db.rawQuery("SELECT json FROM conference", arrayOf())
        return readConferences(cursor)
    }

    fun saveConferences(conferences: List<Conference>) {
        val db = SQLite.getHelper().writableDatabase
        db.beginTransaction()
        try {
            for (conference in conferences) {
                val values = ContentValues()
                values.put("id", conference.id)
                values.put("college_division", conference.collegeDivision)
                values.put("json", JsonConverter.toJson(conference, Conference::class.java))
                // id is the primary key, so a conference already stored is replaced. An exception
                // is logged and reported and rolls back the whole batch, and the debug log after
                // the transaction runs either way.
                db.replaceOrThrow("conference", null, values)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e, "insertOrReplaceConferences")
            ErrorReporter.report(e)
        } finally {
            db.endTransaction()
        }
        Timber.d("insertOrReplaceConferences")
    }
}
