package com.selterex.library.base.repository

import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.network.responses.DraftResponse
import com.selterex.library.base.util.exception.ApiFailureException

object DraftRepo {
    val instance get() = this

    suspend fun fetchDraft(season: Int): DraftResponse =
            ApiClient.fetchDraft(season).let {
                it.body() ?: throw ApiFailureException(it.code(), "Unable to retrieve draft picks, please try again later.")
            }

    suspend fun fetchDraftPick(season: Int, pickNumber: Int): DraftPick =
            ApiClient.fetchDraftPick(season, pickNumber).let {
                it.body() ?: throw ApiFailureException(it.code(), "Unable to retrieve draft pick, please try again later.")
            }
}
