/*
 * Loads news for a league and a set of team ids on an API coroutine scope and posts each outcome
 * to one LiveData as a Result: the body on success, an ApiFailureException with the HTTP code when
 * no body comes back, or whatever was thrown.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.extensions.createApiScope
import com.selterex.library.base.network.responses.NewsResponse
import com.selterex.library.base.util.exception.ApiFailureException
import kotlinx.coroutines.launch

class NewsViewModel : ViewModel() {

    val newsItems: MutableLiveData<Result<NewsResponse>> by lazy {
        MutableLiveData<Result<NewsResponse>>()
    }

    fun fetchNews(leagueId: Int, favoriteTeamIds: Set<Int>) {
        createApiScope().launch {
            try {
                // Ids travel as one comma-joined string, so {3, 7} is sent as "3,7".
                val response = ApiClient.fetchNews(leagueId, favoriteTeamIds.joinToString(","))
                response.body()?.let { result ->
                    newsItems.postValue(Result.success(result))
                } ?: newsItems.postValue(Result.failure(ApiFailureException(response.code(),
                    "Unable to retrieve the news, please try again later.")))
            } catch (t: Throwable) {
                newsItems.postValue(Result.failure(t))
            }
        }
    }
}
