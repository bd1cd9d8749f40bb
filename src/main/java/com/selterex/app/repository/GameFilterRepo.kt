/*
 * Holds the game filter list in memory, publishes changes to an observable and persists them as
 * JSON in the cache. The list is read from the cache once, on first use, but the observable has no
 * value until setFilters is called.
 */
package com.selterex.app.repository

import androidx.lifecycle.MutableLiveData
import com.selterex.app.model.GameFilter
import com.selterex.library.base.json.MoshiJson
import com.selterex.library.base.persistence.sqlite.CacheDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//------------------------------------------------------------------------------------------------------------------
// FILTERS
//------------------------------------------------------------------------------------------------------------------

object GameFilterRepo {


    private const val CacheKey = "game_filters"

    val gameFiltersObservable: MutableLiveData<List<GameFilter>?> by lazy { MutableLiveData() }

    var filters: List<GameFilter>? = null
        private set

    init {
        val json = CacheDao.readJson(CacheKey)
        filters = json?.let { MoshiJson.fromJsonList(it, GameFilter::class.java) }
    }

    fun setFilters(filters: List<GameFilter>?) {
        this.filters = filters

        gameFiltersObservable.postValue(filters)

        // The write runs in the cache's write order after the memory and observable updates, so readers
        // see the new list before it is in the cache, and a later list is stored last.
        CoroutineScope(CacheDao.writes).launch {
            CacheDao.storeJson(CacheKey, MoshiJson.toJsonList(filters, GameFilter::class.java))
        }
    }
}
