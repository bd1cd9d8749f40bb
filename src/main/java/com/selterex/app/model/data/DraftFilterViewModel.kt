/*
 * Reads and writes the draft filter ids stored in DraftFilterRepo and exposes them as LiveData.
 */
package com.selterex.app.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selterex.app.repository.DraftFilterRepo

class DraftFilterViewModel : ViewModel() {

    /**
     * The getter returns an empty list while the repository LiveData holds no value. The setter
     * saves through the repository.
     */
    var filters: List<Int>
        get() = DraftFilterRepo.draftFilters.value ?: emptyList()
        set(filters) = DraftFilterRepo.saveDraftFilters(filters)
    /**
     * The identity map passes the repository's emissions through unchanged.
     */
    val draftFilters: LiveData<List<Int>> = Transformations.map(DraftFilterRepo.draftFilters) { it }
}
