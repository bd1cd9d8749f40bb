package com.selterex.app.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selterex.app.model.GameFilter
import com.selterex.app.repository.GameFilterRepo

class GameFilterViewModel : ViewModel() {

    fun getFilters(): List<GameFilter> = GameFilterRepo.filters ?: emptyList()
    val gameFilters: LiveData<List<GameFilter>> = Transformations.map(GameFilterRepo.gameFiltersObservable) { it }

    fun setFilters(filters: List<GameFilter>) {
        GameFilterRepo.setFilters(filters)
    }
}
