/*
 * Holds a league draft and a single draft pick for the UI. Each is fetched from DraftRepo in a
 * coroutine and published as a Result, so errors arrive through the same LiveData as data. Only
 * the draft fetch is kept in a job, and a new refresh or onCleared cancels it.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.extensions.ViewModelScopes
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.network.responses.DraftResponse
import com.selterex.library.base.repository.DraftRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DraftViewModel : ViewModel() {

    val draft: MutableLiveData<Result<DraftResponse>> by lazy {
        MutableLiveData<Result<DraftResponse>>()
    }
    val draftPick: MutableLiveData<Result<DraftPick>> by lazy {
        MutableLiveData<Result<DraftPick>>()
    }

    private var job: Job? = null


    // Lifecycle

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }


    // API

    fun refreshDraft(leagueId: Int) {
        // Cancelling the previous job before launching keeps at most one draft fetch tracked at a
        // time.
        job?.cancel()
        job = ViewModelScopes.createApiScope(this).launch {
            try {
                draft.postValue(Result.success(DraftRepo.instance.fetchDraft(leagueId)))
            } catch (ex: Throwable) {
                draft.postValue(Result.failure(ex))
            }
        }
    }

    fun refreshDraftPick(leagueId: Int, draftPickId: Int) {
        ViewModelScopes.createApiScope(this).launch {
            try {
                // postValue lets the result be set from whatever thread the API scope runs on.
                draftPick.postValue(Result.success(DraftRepo.instance.fetchDraftPick(leagueId, draftPickId)))
            } catch (ex: Throwable) {
                draftPick.postValue(Result.failure(ex))
            }
        }
    }
}
