/*
 * Owns the app's SQLite database file and gives one shared helper to the DAOs through the
 * companion object. onCreate builds all seven tables at schema version 23, and onUpgrade brings
 * older files forward in cumulative steps. initialize must run before any DAO call, because
 * getHelper reads a lateinit field. The upgrade to 23 rebuilds the five JSON-backed tables empty
 * and keeps only the favorite team ids, which go to TeamRepo.
 */
package com.selterex.library.base.persistence.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.selterex.library.base.repository.TeamRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SQLite(ctx: Context, dbName: String)
    : SQLiteOpenHelper(ctx, dbName, null, 23) {

    /**
     * Collects the ids synchronously while the upgrade runs, then sets TeamRepo.favoriteIds from a
     * background coroutine after onUpgrade has returned. With no favorites, nothing is launched.
     */
    private fun migrateTeamFavorites(db: SQLiteDatabase) {
        val startingTeamCursor = db.rawQuery("SELECT id FROM team WHERE favorite = 1", arrayOf())
        val ids = ArrayList<Int>()
        while (startingTeamCursor.moveToNext()) {
            ids.add(startingTeamCursor.getInt(startingTeamCursor.getColumnIndex("id")))
        }
        startingTeamCursor.close()

        if (ids.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                // Wait before storing the migrated favorites
                delay(2000)
                TeamRepo.favoriteIds = ids.toSet()
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table league ( id integer not null primary key,json text );")
        db.execSQL("create table division ( id integer not null primary key,conference_id integer,json text );")
        db.execSQL("create table conference ( id integer not null primary key,college_division text,json text );")
        db.execSQL("create table game ( id integer not null primary key,league_id integer,home_id integer,away_id integer,status text,start_time_ts integer,start_time_str text,week text,json text );")
        db.execSQL("create table team ( id integer not null primary key,conference_id integer,division_id integer,name text,short_name text,temporary integer,json text );")
        db.execSQL("create table settings ( class text not null unique,json text );")
        db.execSQL("create table alarm ( compound_id text unique,game_start integer,score integer,game_end integer,period_end integer,close_game integer,overtime integer,lead_change integer,red_zone integer );")
    }

    /**
     * Steps run by old version. Upgrading from 13 creates settings, then alarm, then rebuilds the
     * data tables. Upgrading from 20 only rebuilds them. settings and alarm are not dropped here,
     * so their rows survive every upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 14) {
            db.execSQL("create table settings ( class text not null unique,json text );")
        }
        if (oldVersion < 18) {
            db.execSQL("create table alarm ( compound_id text unique,game_start integer,score integer,game_end integer,period_end integer,close_game integer,overtime integer,lead_change integer,red_zone integer );")
        }
        if (oldVersion < 23) {
            // Must come before DROP TABLE team, or the favorite ids are gone.
            migrateTeamFavorites(db)

            db.execSQL("DROP TABLE team")
            db.execSQL("DROP TABLE game")
            db.execSQL("DROP TABLE conference")
            db.execSQL("DROP TABLE division")
            db.execSQL("DROP TABLE league")
            db.execSQL("create table game ( id integer not null primary key,league_id integer,home_id integer,away_id integer,status text,start_time_ts integer,start_time_str text,week text,json text );")
            db.execSQL("create table team ( id integer not null primary key,conference_id integer,division_id integer,name text,short_name text,temporary integer,json text );")
            db.execSQL("create table league ( id integer not null primary key,json text );")
            db.execSQL("create table division ( id integer not null primary key,conference_id integer,json text );")
            db.execSQL("create table conference ( id integer not null primary key,college_division text,json text );")
        }
    }

    override fun onOpen(db: SQLiteDatabase) {}

    companion object {
        /**
         * Reading it before setHelper or initialize throws UninitializedPropertyAccessException.
         * getHelper and getInstance return the same object.
         */
        private lateinit var helper: SQLite

        internal fun getHelper(): SQLite = helper
        fun getInstance(): SQLite = helper

        fun setHelper(helper: SQLite) {
            this.helper = helper
        }

        fun initialize(ctx: Context) {
            // The file name comes from the package; for example, a package "com.example.app" gives
            // "com.example.app.db".
            setHelper(SQLite(ctx, "${ctx.packageName}.db"))
        }
    }
}
