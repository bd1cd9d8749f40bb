/*
 * Builds one shared Retrofit service and exposes suspend calls that pass straight through to it.
 * initService must run first, because a fetch before that throws
 * UninitializedPropertyAccessException from the lateinit field. Every request then passes through
 * StampInterceptor, which reports the request to the NetworkListener and stamps headers and query
 * values, and through ErrorInterceptor, which calls onFailure when response.isSuccessful is false.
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
            httpClient.interceptors().add(
                HttpLoggingInterceptor().apply {
                    setLevel(
                        if (AppUtils.isDebuggable(ctx)) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
                    )
                }
            )
        }

        // Offset of the default time zone from UTC, in seconds
        val seconds = DateTimeZone.getDefault().getOffset(DateTime.now()) / 1000
        // The offset is computed once here, so a zone or daylight-saving change after initService
        // is not reflected; UTC+2, for example, gives 7200000 ms and sends 7200.
        httpClient.interceptors().add(StampInterceptor(listener, ctx, seconds, queryParams))
        httpClient.interceptors().add(ErrorInterceptor(listener))
        httpClient.connectTimeout(15L, TimeUnit.SECONDS)
        httpClient.readTimeout(30L, TimeUnit.SECONDS)
        httpClient.writeTimeout(30L, TimeUnit.SECONDS)

        val retrofit = Retrofit.Builder().run {
            addConverterFactory(converterFactory)
            baseUrl(endpoint)
            client(httpClient.build())
            build()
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
    suspend fun fetchAppUpdate(leagueId: Int, since: String): Response<AppUpdateResponse> {
        return service.fetchAppUpdate(leagueId, since)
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
            val request = chain.request()
            // onRequest fires even if the request later fails or throws.
            listener.onRequest()

            // The header set carries s-d, the UTC time formatted with the pattern shown, s-l from
            // AppUtils.getLocaleTag, and s-tzo, the offset fixed in initService.
            val headers = request.headers.newBuilder()
                .add("s-d", DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z"))
                .add("s-l", AppUtils.getLocaleTag(context))
                .add("s-tzo", tzOffset.toString())
                .build()

            val modifiedUrl = request.url.newBuilder().apply {
                // Every entry of the queryParams map from initService goes onto each URL, and the
                // same map is used for all requests.
                queryParams.forEach { addQueryParameter(it.key, it.value) }
            }.build()

            val modifiedRequest = request.newBuilder().apply {
                headers(headers)
                url(modifiedUrl)
            }.build()

            // Only the modified copy proceeds; the original request is left as it was.
            return chain.proceed(modifiedRequest)
        }
    }

    /**
     * Passes every response through unchanged, calling onFailure first when response.isSuccessful is false;
     * an exception thrown by proceed skips both steps.
     */
    private class ErrorInterceptor(private val listener: NetworkListener) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val response = chain.proceed(chain.request())
            if (!response.isSuccessful) {
                listener.onFailure()
            }
            return response
        }
    }
}
