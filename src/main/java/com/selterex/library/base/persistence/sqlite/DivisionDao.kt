/*
 * Caches Division objects in the division table. Each row holds the id, the conference id and the
 * full object as JSON. saveDivisions writes a list in one transaction. getDivisions selects whole
 * rows but rebuilds each division from its json column only.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import android.database.Cursor
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.model.Division
import com.selterex.library.base.util.ErrorReporter
import timber.log.Timber

object DivisionDao {

    /**
     * Rows whose JSON does not deserialize are skipped with a warning. The cursor is closed before
     * returning.
     */
    private fun readDivisions(cursor: Cursor): List<Division> {
        val list = ArrayList<Division>()
        while (cursor.moveToNext()) {
            val json = cursor.getString(cursor.getColumnIndex("json"))
            val division = JsonConverter.fromJson(json, Division::class.java)
            if (division != null) {
                list.add(division)
            } else {
                Timber.w("deserialization failed\n$json")
            }
        }
        cursor.close()
        return list
    }

    fun clearDivisions() {
        val db = SQLite.getHelper().writableDatabase
        // A null where clause removes every division row.
        db.delete("division", null, null)
    }

    fun getDivisions(): List<Division> {
        val db = SQLite.getHelper().readableDatabase
        val cursor = db.rawQuery("SELECT * FROM division", arrayOf())
        return readDivisions(cursor)
    }

    fun saveDivisions(divisions: List<Division>) {
        val db = SQLite.getHelper().writableDatabase
        db.beginTransaction()
        try {
            for (division in divisions) {
                val values = ContentValues()
                values.put("id", division.id)
                values.put("conference_id", division.conferenceId)
                values.put("json", JsonConverter.toJson(division, Division::class.java))
                // Replacing by primary key overwrites a stored division. Any exception rolls back
                // every division from this call.
                db.replaceOrThrow("division", null, values)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e, "insertOrReplaceDivisions")
            ErrorReporter.report(e)
        } finally {
            db.endTransaction()
        }
        Timber.d("insertOrReplaceDivisions")
    }
}
