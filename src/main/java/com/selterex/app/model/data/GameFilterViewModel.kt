/*
 * Reads and writes the game filters stored in GameFilterRepo and exposes them as LiveData.
 */
package com.selterex.app.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selterex.app.model.GameFilter
import com.selterex.app.repository.GameFilterRepo

class GameFilterViewModel : ViewModel() {

    /**
     * A null filter list in the repository reads as an empty list. Assigning a list hands it to
     * setFilters.
     */
    var filters: List<GameFilter>
        get() = GameFilterRepo.filters ?: emptyList()
        set(filters) = GameFilterRepo.setFilters(filters)
    /**
     * The identity map passes each emission of the repository observable through unchanged.
     */
    val gameFilters: LiveData<List<GameFilter>> = Transformations.map(GameFilterRepo.gameFiltersObservable) { it }
}
