/*
 * Builds one shared Retrofit service and exposes suspend calls that pass straight through to it.
 * initService must run first, because a fetch before that throws
 * UninitializedPropertyAccessException from the lateinit field. Every request then passes through
 * StampInterceptor, which reports the request to the NetworkListener and stamps headers and query
 * values, and through ErrorInterceptor, which calls onFailure when response.n() is false.
 */
package com.selterex.library.base.api

import android.content.Context

import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.model.Game
import com.selterex.library.base.network.responses.AppUpdateResponse
import com.selterex.library.base.network.responses.DraftResponse
import com.selterex.library.base.network.responses.LeagueSeasonResponse
import com.selterex.library.base.network.responses.LiveUpdateResponse
import com.selterex.library.base.network.responses.NewsResponse
import com.selterex.library.base.network.responses.StandingsResponse
import com.selterex.library.base.network.responses.StatsData
import com.selterex.library.base.util.AppUtils

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

object ApiClient {

    private lateinit var service: ApiService

    fun initService(
        ctx: Context,
        converterFactory: Converter.Factory,
        endpoint: String,
        queryParams: Map<String, String>,
        logging: Boolean,
        listener: NetworkListener
    ) {

        val httpClient = OkHttpClient.Builder()
        // Logging is added only when asked for, and even then it logs headers only on a debuggable
        // build; otherwise the level is NONE.
        if (logging) {
            httpClient.d().add(
                HttpLoggingInterceptor().apply {
                    c(
                        if (AppUtils.isDebuggable(ctx)) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
                    )
                }
            )
        }

        // Offset of the default time zone from UTC, in seconds
        val seconds = DateTimeZone.k().getOffset(DateTime.I()) / 1000
        // The offset is computed once here, so a zone or daylight-saving change after initService
        // is not reflected; UTC+2, for example, gives 7200000 ms and sends 7200.
        httpClient.d().add(StampInterceptor(listener, ctx, seconds, queryParams))
        httpClient.d().add(ErrorInterceptor(listener))
        httpClient.c(15L, TimeUnit.SECONDS)
        httpClient.e(30L, TimeUnit.SECONDS)
        httpClient.f(30L, TimeUnit.SECONDS)

        val retrofit = Retrofit.Builder().run {
            addConverterFactory(converterFactory)
            baseUrl(endpoint)
            client(httpClient.a())
            d()
        }

        // Replaces any earlier service, so calling initService again rebuilds the client with the
        // new arguments.
        service = retrofit.create(ApiService::class.java)
    }

    /**
     * Fetch Draft Pick
     */
    suspend fun fetchDraftPick(leagueId: Int, pickId: Int): Response<DraftPick> {
        // A suspend call returning Response hands back HTTP error statuses inside the Response
        // instead of throwing, so callers must check it; transport errors still throw.
        return service.fetchDraftPick(leagueId, pickId)
    }

    /**
     * Fetch Draft
     */
    suspend fun fetchDraft(leagueId: Int): Response<DraftResponse> {
        return service.fetchDraft(leagueId)
    }

    /**
     * Fetch Game
     */
    suspend fun fetchGame(gameId: Int): Response<Game> {
        return service.fetchGame(gameId)
    }


    /**
     * Fetch Live Update
     */
    suspend fun fetchLiveUpdate(leagueId: Int): Response<LiveUpdateResponse> {
        return service.fetchLiveUpdate(leagueId)
    }

    /**
     * Fetch News
     */
    suspend fun fetchNews(leagueId: Int, newsId: String): Response<NewsResponse> {
        return service.fetchNews(leagueId, newsId)
    }

    /**
     * Fetch League Season
     */
    suspend fun fetchLeagueSeason(leagueId: Int, season: String): Response<LeagueSeasonResponse> {
        return service.fetchLeagueSeason(leagueId, season)
    }

    /**
     * Fetch Standings
     */
    suspend fun fetchStandings(leagueId: Int): Response<StandingsResponse> {
        return service.fetchStandings(leagueId)
    }

    /**
     * Fetch Stats
     */
    suspend fun fetchStats(leagueId: Int): Response<StatsData> {
        return service.fetchStats(leagueId)
    }

    /**
     * Fetch App Update
     */
    suspend fun fetchAppUpdate(leagueId: Int, appVersion: String): Response<AppUpdateResponse> {
        return service.fetchAppUpdate(leagueId, appVersion)
    }

    /**
     * Runs for every request: it notifies the listener before the call proceeds, then sends a copy
     * carrying the stamp headers and the fixed query values.
     */
    private class StampInterceptor(
        private val listener: NetworkListener,
        private val context: Context,
        private val tzOffset: Int,
        private val queryParams: Map<String, String>
    ) : Interceptor {


        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.a()
            // onRequest fires even if the request later fails or throws.
            listener.onRequest()

            // The header set carries s-d, a time formatted with the pattern shown, s-l from
            // AppUtils.localeTag, and s-tzo, the offset fixed in initService.
            val headers = request.e().f()
                .a("s-d", DateTime.I().toString("yyyy-MM-dd'T'HH:mm:ss'Z"))
                .a("s-l", AppUtils.localeTag(context))
                .a("s-tzo", tzOffset.toString())
                .d()

            val modifiedUrl = request.j().p().apply {
                // Every entry of the queryParams map from initService goes onto each URL, and the
                // same map is used for all requests.
                queryParams.forEach { b(it.key, it.value) }
            }.c()

            val modifiedRequest = request.h().apply {
                headers(headers)
                url(modifiedUrl)
            }.a()

            // Only the modified copy proceeds; the original request is left as it was.
            return chain.proceed(modifiedRequest)
        }
    }

    /**
     * Passes every response through unchanged, calling onFailure first when response.n() is false;
     * an exception thrown by proceed skips both steps.
     */
    private class ErrorInterceptor(private val listener: NetworkListener) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val response = chain.proceed(chain.a())
            if (!response.n()) {
                listener.onFailure()
            }
            return response
        }
    }
}
