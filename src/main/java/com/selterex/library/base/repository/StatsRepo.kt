/*
 * Keeps league stats in one process-wide holder. The holder starts from the object stored by
 * CacheDao. fetchStats calls the API only when nothing is held or lastFetchTime is older than the
 * threshold. Each new value goes through the statsData setter, which posts it to observers and
 * writes it back to the cache.
 */
package com.selterex.library.base.repository

import androidx.lifecycle.MutableLiveData
import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.extensions.isOlderThan
import com.selterex.library.base.network.responses.StatsData
import com.selterex.library.base.persistence.sqlite.CacheDao
import com.selterex.library.base.util.exception.ApiFailureException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

object StatsRepo {
    val instance get() = this

    private var lastFetchTime: DateTime? = null

    val statsObservable: MutableLiveData<StatsData> by lazy { MutableLiveData<StatsData>() }

    /**
     * Assigning a non-null value both posts it to statsObservable and saves it through CacheDao,
     * while assigning null only clears the field.
     */
    var statsData: StatsData? = CacheDao.loadObject(StatsData::class.java)
        set(value) {
            field = value
            value?.run {
                statsObservable.postValue(this)
                CacheDao.saveObject(this, StatsData::class.java)
            }
        }

    suspend fun fetchStats(leagueId: Int) {
        // Set a grace period to slow down frequency of stats requests
        if (statsData == null || lastFetchTime.isOlderThan(75)) {
            val response = ApiClient.fetchStats(leagueId)
            val data = response.body() ?: throw ApiFailureException(response.code(), "Error retrieving stats, please try again later.")
            // The time is recorded only after a body is received, so a failed request throws
            // before this line and the next call tries again.
            lastFetchTime = DateTime.now()
            // postProcess runs on the Default dispatcher, and the setter's postValue and cache
            // save run from there too.
            withContext(Dispatchers.Default) { statsData = data.postProcess() }
        }
    }

}
