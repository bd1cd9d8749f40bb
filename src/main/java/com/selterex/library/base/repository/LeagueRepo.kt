/*
 * Keeps leagues, conferences and divisions in memory as maps keyed by id, loaded from their DAOs
 * when the object is first used. Each setter writes a non-empty list through its DAO and then
 * rereads the whole table, so the map holds every stored row and not just the new list. hasLeagues
 * asks the DAO directly, and clearAll empties the tables and the maps.
 */
package com.selterex.library.base.repository

import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.model.League
import com.selterex.library.base.persistence.sqlite.ConferenceDao
import com.selterex.library.base.persistence.sqlite.DivisionDao
import com.selterex.library.base.persistence.sqlite.LeagueDao

object LeagueRepo {
    val instance get() = this

    /**
     * associateBy keeps the last row when two rows share an id.
     */
    private var leagues: Map<Int, League> = LeagueDao.getLeagues().associateBy { it.id }
    private var conferences: Map<Int, Conference> = ConferenceDao.getConferences().associateBy { it.id }
    private var divisions: Map<Int, Division> = DivisionDao.getDivisions().associateBy { it.id }

    fun hasLeagues() = LeagueDao.hasLeagues()

    // The app reads "subscribed" as: the league data is stored
    fun hasValidSubscription() = hasLeagues()

    fun getConferences() = conferences

    fun getDivisions() = divisions

    fun getLeague(id: Int) = leagues[id]

    fun clearAll() {
        LeagueDao.deleteAllLeagues()
        ConferenceDao.clearConferences()
        DivisionDao.clearDivisions()
        leagues = emptyMap()
        conferences = emptyMap()
        divisions = emptyMap()
    }
    fun clear() = clearAll()

    fun saveConferences(list: List<Conference>?) = setConferences(list)
    fun setConferences(list: List<Conference>?) {
        // A null or empty list leaves both the table and the cached map unchanged.
        if (list.isNullOrEmpty()) return
        ConferenceDao.saveConferences(list)
        conferences = ConferenceDao.getConferences().associateBy { it.id }
    }

    fun saveDivisions(list: List<Division>?) = setDivisions(list)
    fun setDivisions(list: List<Division>?) {
        if (list.isNullOrEmpty()) return
        DivisionDao.saveDivisions(list)
        divisions = DivisionDao.getDivisions().associateBy { it.id }
    }

    fun saveLeagues(list: List<League>?) = setLeagues(list)
    fun setLeagues(list: List<League>?) {
        if (list.isNullOrEmpty()) return
        LeagueDao.insertOrReplaceLeagues(list)
        leagues = LeagueDao.getLeagues().associateBy { it.id }
    }
}
