/*
 * Exposes league stats kept by the shared stats repository, plus a toggle for showing player
 * stats. fetchStats only asks the repository to fetch, and the repository's own LiveData feeds the
 * mediator below, so successes arrive through that source while failures are posted directly by
 * fetchStats.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.extensions.createApiScope
import com.selterex.library.base.network.responses.StatsData
import com.selterex.library.base.repository.StatsRepo
import kotlinx.coroutines.launch

class StatsViewModel : ViewModel() {

    val showPlayerStatsObserver: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(true)
    }

    val stats: StatsData? get() = StatsRepo.instance.statsObservable.value

    /**
     * Reads true only when the stored value is true; the setter posts asynchronously, so a read
     * right after a set may still return the old value.
     */
    var showPlayerStats: Boolean
        get() = showPlayerStatsObserver.value == true
        set(showPlayers) { showPlayerStatsObserver.postValue(showPlayers) }

    // One instance, so the results and errors posted below reach its observers
    val statsObservable: MediatorLiveData<Result<StatsData>> by lazy {
        val mediator = MediatorLiveData<Result<StatsData>>()
        mediator.addSource(StatsRepo.instance.statsObservable) {
            // Null repository values are skipped, so observers never get a success wrapping null.
            it?.let {
                mediator.postValue(Result.success(it))
            }
        }
        mediator
    }

    fun fetchStats(leagueId: Int, fetchNewIfExists: Boolean) {
        val current = StatsRepo.instance.statsData
        if (current != null) {
            statsObservable.postValue(Result.success(current))
            // With cached data and fetchNewIfExists false, no network call is made.
            if (!fetchNewIfExists) {
                return
            }
        }

        createApiScope().launch {
            try {
                StatsRepo.instance.fetchStats(leagueId)
            } catch (t: Throwable) {
                // Only report the failure when there is no stats data to show
                if (StatsRepo.instance.statsObservable.value == null) {
                    statsObservable.postValue(Result.failure(t))
                }
            }
        }
    }
}
