/*
 * Holds league standings and polls in memory, seeded from JSON in CacheDao when the object is
 * first used and written back to the cache whenever a non-null value is assigned. fetchStandings
 * loads both from the API and assigns them, which triggers that write-back.
 */
package com.selterex.library.base.repository

import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.model.PollContainer
import com.selterex.library.base.model.Rank
import com.selterex.library.base.model.Standings
import com.selterex.library.base.persistence.sqlite.CacheDao
import com.selterex.library.base.util.exception.ApiFailureException
import kotlin.properties.Delegates

object StandingsRepo {
    val instance get() = this

    /**
     * The initial value from loadStandings doesn't trigger the observer; assigning null clears
     * only the in-memory value and leaves the stored JSON in place.
     */
    var standings by Delegates.observable(loadStandings()) { _, _, newValue ->
        newValue?.let { saveStandings(it) }
    }

    var polls by Delegates.observable(loadPolls()) { _, _, newValue ->
        newValue?.let { savePolls(it) }
    }

    private fun loadPolls(): Map<String, List<Rank>>? {
        // Polls are wrapped in PollContainer for serialization; a missing cache entry gives null.
        return CacheDao.readJson("polls2")?.let { JsonConverter.fromJson(it, PollContainer::class.java) }?.polls
    }

    private fun loadStandings(): List<Standings>? {
        return CacheDao.readJson("standings")?.let { JsonConverter.fromJsonList(it, Standings::class.java) }
    }

    private fun savePolls(polls: Map<String, List<Rank>>) {
        val json = JsonConverter.toJson(PollContainer(polls), PollContainer::class.java)
        CacheDao.storeJson("polls2", json)
    }

    private fun saveStandings(standings: List<Standings>) {
        val json = JsonConverter.toJsonList(standings, Standings::class.java)
        CacheDao.storeJson("standings", json)
    }

    suspend fun fetchStandings(id: Int): List<Standings> {
        val res = ApiClient.fetchStandings(id)
        val response = res.body()

        if (response != null) {
            // Assigned even when the response has no polls, which sets the in-memory polls to null
            // without touching the cache.
            polls = response.polls
            response.standings?.let {
                standings = it
                return it
            }
        }
        // Reached when the body or its standings list is null, even if the status was successful.
        throw ApiFailureException(res.code(), "Unable to retrieve standings, please try again later.")
    }
}
