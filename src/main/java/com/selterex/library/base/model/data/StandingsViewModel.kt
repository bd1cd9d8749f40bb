/*
 * Publishes league standings as Results on a LiveData, reading and refreshing them through the
 * shared standings repository. Cached standings are posted at once, then after a two-second pause
 * a fresh fetch posts its result or its failure, so a failure can follow an earlier success.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.extensions.createApiScope
import com.selterex.library.base.model.Standings
import com.selterex.library.base.repository.StandingsRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StandingsViewModel : ViewModel() {

    private val tag = "StandingsViewModel"

    val standingsObservable: MutableLiveData<Result<List<Standings>>> by lazy {
        MutableLiveData<Result<List<Standings>>>()
    }

    fun fetchStandings(leagueId: Int) {
        val currentStandings = StandingsRepo.instance.standings
        // With no cache, observers get nothing until the delayed refresh posts.
        if (currentStandings != null) {
            standingsObservable.postValue(Result.success(currentStandings))
        }

        createApiScope().launch {
            // Wait a moment before refreshing the standings from the repository
            delay(2000L)
            try {
                standingsObservable.postValue(Result.success(StandingsRepo.instance.fetchStandings(leagueId)))
            } catch (t: Throwable) {
                standingsObservable.postValue(Result.failure(t))
            }
        }
    }

    /**
     * Reads the cache only and never fetches; an empty list stands in for no cache.
     */
    fun getStandings() : List<Standings> {
        return StandingsRepo.instance.standings ?: listOf()
    }
}
