/*
 * Serves game lists for a league to the UI. Most methods pass straight through to GameRepo and
 * return at once, while refreshLiveGames starts a fetch in a coroutine. Callers observe getGames,
 * which merges the repo's game list with this model's liveGames. A new refresh cancels the
 * previous one, and onCleared cancels any running fetch.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.extensions.ViewModelScopes
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

class GameListViewModel : ViewModel() {
    private var liveGamesJob: Job? = null
    /**
     * Only refreshLiveGames writes here, and only on failure, so in getGames this source carries
     * errors.
     */
    private val liveGames: MutableLiveData<Result<List<Game>>> by lazy {
        MutableLiveData<Result<List<Game>>>()
    }

    // Lifecycle

    override fun onCleared() {
        liveGamesJob?.cancel()
        super.onCleared()
    }

    // Repo Passthrough

    fun currentOrNextDayWithGames(date: LocalDate): LocalDate {
        return GameRepo.instance.nextGameDate(date)
    }

    fun currentOrPreviousDayWithGames(date: LocalDate): LocalDate {
        return GameRepo.instance.previousGameDate(date)
    }

    fun footballWeek(next: Boolean, currentWeekName: String): String? {
        return GameRepo.instance.adjacentWeekName(next, currentWeekName)
    }

    fun footballWeekForDate(date: LocalDate): String? {
        return GameRepo.instance.weekNameFor(date)
    }

    fun game(id: Int): Game? {
        return GameRepo.instance.findGame(id)
    }

    fun gamesForDate(localDate: LocalDate): List<Game> {
        return GameRepo.instance.getGamesForDate(localDate)
    }

    fun gamesForTeam(teamId: Int, start: LocalDate? = null, days: Int? = null): List<Game> {
        return GameRepo.instance.queryGames(teamId, start, days)
    }

    fun gamesForWeek(week: String): List<Game> {
        return GameRepo.instance.getGamesForWeek(week)
    }

    /**
     * Each call builds a new mediator, so every observer gets its own. Whichever source emitted
     * last sets the current value: for example, a fetch error followed by a repo update shows the
     * games again.
     */
    fun getGames(): MediatorLiveData<Result<List<Game>>> {
        val data = MediatorLiveData<Result<List<Game>>>()
        data.addSource(liveGames) { result -> data.postValue(result) }
        data.addSource(GameRepo.instance.gamesObservable) { games -> data.postValue(Result.success(games)) }
        return data
    }

    // API

    fun refreshLiveGames(leagueId: Int) {
        liveGamesJob?.cancel()
        liveGamesJob = ViewModelScopes.createApiScope(this).launch {
            try {
                // The fetched games are not posted here. A successful fetch reaches observers only
                // if the repo updates gamesObservable.
                GameRepo.instance.fetchLiveGames(leagueId)
            } catch (ex: Throwable) {
                liveGames.postValue(Result.failure(ex))
            }
        }
    }
}
