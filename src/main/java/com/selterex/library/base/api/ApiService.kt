/*
 * Declares the endpoints that ApiClient.initService turns into a live implementation through
 * retrofit.create. Each suspend method pairs a path with keyed arguments and returns a Response
 * wrapping the model that the configured converter decodes.
 */
package com.selterex.library.base.api

import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.model.Game
import com.selterex.library.base.network.responses.AppUpdateResponse
import com.selterex.library.base.network.responses.DraftResponse
import com.selterex.library.base.network.responses.LeagueSeasonResponse
import com.selterex.library.base.network.responses.LiveUpdateResponse
import com.selterex.library.base.network.responses.NewsResponse
import com.selterex.library.base.network.responses.StandingsResponse
import com.selterex.library.base.network.responses.StatsData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * fetchDraftPick and fetchDraft share /req/draft and differ only by the d argument, while
 * fetchLeagueSeason alone uses /_season instead of the /req prefix. Parameters typed Int? accept
 * null, though ApiClient always passes a non-null Int.
 */
interface ApiService {

    /**
     * Fetch Draft Pick
     */
    @GET("/req/draft")
    suspend fun fetchDraftPick(@Query("l") leagueId: Int, @Query("d") pickId: Int): Response<DraftPick>

    /**
     * Fetch Draft
     */
    @GET("/req/draft")
    suspend fun fetchDraft(@Query("l") leagueId: Int): Response<DraftResponse>

    /**
     * Fetch Game
     */
    @GET("/req/game")
    suspend fun fetchGame(@Query("g") gameId: Int?): Response<Game>

    /**
     * Fetch Live Update
     */
    @GET("/req/live")
    suspend fun fetchLiveUpdate(@Query("l") leagueId: Int?): Response<LiveUpdateResponse>

    /**
     * Fetch News
     */
    @GET("/req/news")
    suspend fun fetchNews(@Query("l") leagueId: Int?, @Query("i") newsId: String): Response<NewsResponse>

    /**
     * Fetch League Season
     */
    @GET("/_season")
    suspend fun fetchLeagueSeason(
        @Query("l") leagueId: Int?,
        @Query("se") season: String
    ): Response<LeagueSeasonResponse>

    /**
     * Fetch Standings
     */
    @GET("/req/standings")
    suspend fun fetchStandings(@Query("l") leagueId: Int?): Response<StandingsResponse>

    /**
     * Fetch Stats
     */
    @GET("/req/stats")
    suspend fun fetchStats(@Query("l") leagueId: Int?): Response<StatsData>

    /**
     * Fetch App Update
     */
    @GET("/req/app")
    suspend fun fetchAppUpdate(@Query("l") leagueId: Int?, @Query("s") since: String): Response<AppUpdateResponse>
}
