/*
 * Exposes team data from the shared team repository: LiveData views are mapped from the
 * repository's team map and favorite ids, and the plain methods forward synchronous lookups to it.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo

class TeamViewModel : ViewModel() {

    val teamsObservable: LiveData<Collection<Team>> =
        Transformations.map(TeamRepo.instance.teamMapObservable) {
            it.values
        }

    /**
     * Each call builds a new mapped LiveData, which emits null while the id is absent from the
     * map.
     */
    fun teamObservable(id: Int) : LiveData<Team?> {
        return Transformations.map(TeamRepo.instance.teamMapObservable) {
            it[id]
        }
    }

    val favoritesObservable: LiveData<Set<Int>> =
        Transformations.map(TeamRepo.instance.favoriteIdsObservable) {
            it
        }

    val favoriteIds: Set<Int> get() { return TeamRepo.instance.favoriteIds }

    fun team(id: Int) = TeamRepo.instance.getTeamById(id)

    fun getTeams() : Collection<Team> = TeamRepo.instance.getPermanentTeams()

    fun teamsOnBye(week: String) : List<Int> = TeamRepo.instance.getTeamIdsNotPlayingInWeek(week)

    fun teamsWithFullSchedule(minGames: Int) : List<Team> {
        return TeamRepo.instance.getTeamsWithMinGames(minGames)
    }
}
