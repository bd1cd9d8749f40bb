package com.selterex.app.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selterex.app.repository.DraftFilterRepo

class DraftFilterViewModel : ViewModel() {

    fun getFilters(): List<Int> = DraftFilterRepo.draftFilters.value ?: emptyList()
    val draftFilters: LiveData<List<Int>> = Transformations.map(DraftFilterRepo.draftFilters) { it }

    fun setFilters(filters: List<Int>) {
        DraftFilterRepo.saveDraftFilters(filters)
    }
}
