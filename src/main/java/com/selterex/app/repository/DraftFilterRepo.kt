/*
 * Keeps the draft pick filter list as an observable value, loaded from the JSON cache on first
 * access and written back on every save.
 */
package com.selterex.app.repository

import androidx.lifecycle.MutableLiveData
import com.selterex.library.base.json.MoshiJson
import com.selterex.library.base.persistence.sqlite.CacheDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object DraftFilterRepo {

    private const val CacheKey = "draft_pick_filters"

    val draftFilters: MutableLiveData<List<Int>?> by lazy {
        val json = CacheDao.readJson(CacheKey)
        val list = json?.let { MoshiJson.fromJsonList<Int>(it, Int::class.javaObjectType) }
        MutableLiveData(list)
    }

    fun saveDraftFilters(list: List<Int>?) {
        // postValue works from any thread, so observers get the new list before the background
        // cache write finishes.
        draftFilters.postValue(list)
        CoroutineScope(CacheDao.writes).launch {
            CacheDao.storeJson(CacheKey, MoshiJson.toJsonList(list, Int::class.javaObjectType))
        }
    }
}
