/*
 * Keeps JSON strings in the settings table under a text key, which by default is the simple class
 * name of the stored type. JsonConverter converts objects on the way in and out. Reads run at once
 * on the caller's thread. Saves and removes are queued on the single-threaded writes dispatcher
 * and run later, so a read made just after a save can still return the old value until the queued
 * write finishes.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.ContentValues
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.util.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import timber.log.Timber

internal object CacheDao {

    // One write at a time, in the order of the calls, so an earlier save or remove cannot land after a later one
    @OptIn(ExperimentalCoroutinesApi::class)
    internal val writes = Dispatchers.IO.limitedParallelism(1)

    inline fun <reified T> loadObject(cls: Class<T>): T? {
        val json = readJson(cls.simpleName)
        return json?.let { JsonConverter.fromJson(it, cls) }
    }

    /**
     * If more than one row matches, the last row read wins. A missing json value and a blank one
     * both come back as null.
     */
    fun readJson(key: String): String? {
        val db = SQLite.getHelper().readableDatabase
        val cursor = db.rawQuery("SELECT * FROM settings WHERE class = ?", arrayOf(key))
        var json: String? = null
        while (cursor.moveToNext()) {
            json = cursor.getString(cursor.getColumnIndex("json"))
        }
        cursor.close()

        return if (json.isNullOrBlank()) null else json
    }

    /**
     * The lock only covers queueing the delete; the delete itself runs later on writes.
     */
    @Synchronized fun remove(key: String) {
        CoroutineScope(writes).launch {
            SQLite.getHelper().writableDatabase.delete("settings", "class=?", arrayOf(key))
        }
    }

    inline fun <reified T> saveObject(value: T?, cls: Class<T>, shouldRemoveOnNull: Boolean = true) {
        saveObjectWithKey(cls.simpleName, value, cls, shouldRemoveOnNull)
    }

    fun <T> saveObjectWithKey(key: String, value: T?, cls: Class<T>, shouldRemoveOnNull: Boolean) {
        val json = JsonConverter.toJson(value, cls)
        storeJson(key, json, shouldRemoveOnNull)
    }

    /**
     * With a null json, the stored entry is deleted when shouldRemoveOnNull is true and left
     * untouched otherwise.
     */
    fun storeJson(key: String, json: String?, shouldRemoveOnNull: Boolean = true) {
        if (json != null) {
            saveJson(key, json)
        } else if (shouldRemoveOnNull) {
            remove(key)
        }
    }

    @Synchronized fun saveJson(key: String, json: String?) {
        CoroutineScope(writes).launch {
            if (json != null) {
                val db = SQLite.getHelper().writableDatabase
                db.beginTransaction()
                try {
                    val values = ContentValues()
                    values.put("json", json)
                    values.put("class", key)
                    // class is unique in settings, so replace overwrites the previous value for
                    // the key. A failure is logged and reported here and never reaches the caller,
                    // which has already returned.
                    db.replaceOrThrow("settings", null, values)
                    db.setTransactionSuccessful()
                } catch (e: Throwable) {
                    Timber.e(e, "saveJson: $key")
                    ErrorReporter.report(e)
                } finally {
                    db.endTransaction()
                }
            }
        }
    }

}
