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
import retrofit2.w.d_2
import retrofit2.w.p

/**
 * fetchDraftPick and fetchDraft share /req/draft and differ only by the d argument, while
 * fetchLeagueSeason alone uses /_season instead of the /req prefix. Parameters typed Int? accept
 * null, though ApiClient always passes a non-null Int.
 */
interface ApiService {

    /**
     * Fetch Draft Pick
     */
    @d_2("/req/draft")
    suspend fun fetchDraftPick(@p("l") leagueId: Int, @p("d") pickId: Int): Response<DraftPick>

    /**
     * Fetch Draft
     */
    @d_2("/req/draft")
    suspend fun fetchDraft(@p("l") leagueId: Int): Response<DraftResponse>

    /**
     * Fetch Game
     */
    @d_2("/req/game")
    suspend fun fetchGame(@p("g") gameId: Int?): Response<Game>

    /**
     * Fetch Live Update
     */
    @d_2("/req/live")
    suspend fun fetchLiveUpdate(@p("l") leagueId: Int?): Response<LiveUpdateResponse>

    /**
     * Fetch News
     */
    @d_2("/req/news")
    suspend fun fetchNews(@p("l") leagueId: Int?, @p("i") newsId: String): Response<NewsResponse>

    /**
     * Fetch League Season
     */
    @d_2("/_season")
    suspend fun fetchLeagueSeason(
        @p("l") leagueId: Int?,
        @p("se") season: String
    ): Response<LeagueSeasonResponse>

    /**
     * Fetch Standings
     */
    @d_2("/req/standings")
    suspend fun fetchStandings(@p("l") leagueId: Int?): Response<StandingsResponse>

    /**
     * Fetch Stats
     */
    @d_2("/req/stats")
    suspend fun fetchStats(@p("l") leagueId: Int?): Response<StatsData>

    /**
     * Fetch App Update
     */
    @d_2("/req/app")
    suspend fun fetchAppUpdate(@p("l") leagueId: Int?, @p("s") appVersion: String): Response<AppUpdateResponse>
}
