/*
 * Keeps teams from TeamDao as an id-keyed map inside a LiveData, and favorite team ids in
 * preferences mirrored to a second LiveData. Lookups read only the map last posted to
 * teamMapObservable. Writes go to TeamDao first; saveTeams then reloads the whole map and posts
 * it. saveRecords changes cached Team objects in place and then passes them to saveTeams.
 */
package com.selterex.library.base.repository

import androidx.lifecycle.MutableLiveData
import com.selterex.library.base.model.Team
import com.selterex.library.base.persistence.sqlite.TeamDao
import com.selterex.library.base.preferences.FavoriteTeamIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

object TeamRepo {
    val instance get() = this

    private val lock = Object()

    /**
     * Reading this first runs a synchronous TeamDao query, so the first lookup from any caller
     * also loads the map.
     */
    val teamMapObservable by lazy { MutableLiveData<Map<Int, Team>>(loadTeamMap()) }

    val favoriteIdsObservable by lazy { MutableLiveData(FavoriteTeamIds.getFavoriteTeamIds() ?: emptySet()) }

    /**
     * Each assignment persists the set and posts it, so callers must assign a new set rather than
     * mutate the current one.
     */
    var favoriteIds: Set<Int> by Delegates.observable(FavoriteTeamIds.getFavoriteTeamIds() ?: emptySet()) { _, _, value ->
        FavoriteTeamIds.setFavoriteTeamIds(value)
        favoriteIdsObservable.postValue(value)
    }

    private fun loadTeamMap(): Map<Int, Team> {
        return TeamDao.getTeams(true).associateBy(Team::id)
    }

    private fun getCachedTeamMap(): Map<Int, Team>? {
        return teamMapObservable.value
    }

    fun getTeams(): Collection<Team> {
        return getCachedTeamMap()?.values ?: emptyList()
    }

    fun getPermanentTeams(): Collection<Team> {
        return getTeams().filter { !it.isTemporary }
    }

    fun clearTeams() {
        TeamDao.deleteAllTeams()
    }

    /**
     * Runs in the background after a two second delay and applies records and then series records
     * to the cached Team instances. Readers of the map see these changes before they are saved.
     * changedTeams keys teams by id, so a team named in both maps is saved once, and nothing is
     * saved if no id matches a cached team.
     */
    fun saveRecords(records: Map<Int, String>?, seriesRecords: Map<Int, Map<String, String>>?) {
        if (records == null && seriesRecords == null) return
        CoroutineScope(Dispatchers.Default).launch {
            delay(2_000)
            var changedTeams: MutableMap<Int, Team>? = null
            records?.forEach {
                getTeamById(it.key)?.apply {
                    record = it.value
                    // track mutation for saving
                    (changedTeams ?: mutableMapOf<Int, Team>().also { changedTeams = it })[id] = this
                }
            }
            // Reuses a team already changed by records so both updates land on the same object.
            seriesRecords?.forEach {
                (changedTeams?.get(it.key) ?: getTeamById(it.key))?.apply {
                    this.seriesRecords = it.value
                    // track mutation for saving
                    (changedTeams ?: mutableMapOf<Int, Team>().also { changedTeams = it })[id] = this
                }
            }
            // Save
            changedTeams?.run { saveTeams(values.toList()) }
        }
    }

    /**
     * Null or empty input still reloads and posts the map.
     */
    fun saveTeams(teams: List<Team>?) {
        CoroutineScope(Dispatchers.Default).launch {
            // The lock keeps each insert together with its reload, so the map posted afterwards
            // includes that insert.
            synchronized(lock) {
                if (!teams.isNullOrEmpty()) {
                    TeamDao.insertOrReplaceTeams(teams)
                }
                teamMapObservable.postValue(loadTeamMap())
            }
        }
    }

    fun getTeamById(id: Int?): Team? {
        return if (id == null) null else getCachedTeamMap()?.get(id)
    }

    fun getTeamByShortName(sn: String): Team? {
        // Returns the first team whose short name matches, ignoring case.
        return getCachedTeamMap()?.values?.firstOrNull { sn.equals(it.shortName, true) }
    }

    fun getTeamIdsNotPlayingInWeek(week: String): List<Int> {
        return TeamDao.getTeamIdsNotPlayingInWeek(week)
    }

    fun getTeamsWithMinGames(minGames: Int): List<Team> {
        return TeamDao.getTeamsWithMinGames(minGames)
    }


    fun setFavorite(team: Team, favorite: Boolean) {
        // Copies the set so the delegate fires, for example favorites {3} with team 5 and true
        // become {3, 5}.
        favoriteIds = favoriteIds.toMutableSet().apply { if (favorite) add(team.id) else remove(team.id) }
    }

}
