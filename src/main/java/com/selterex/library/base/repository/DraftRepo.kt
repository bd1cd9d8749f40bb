package com.selterex.library.base.repository

import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.network.responses.DraftResponse
import com.selterex.library.base.util.exception.ApiFailureException

object DraftRepo {

    suspend fun fetchDraft(season: Int): DraftResponse =
            ApiClient.getDraft(season).let {
                it.body() ?: throw ApiFailureException(it.code(), "Unable to retrieve draft picks, please try again later.")
            }

    suspend fun fetchDraftPick(season: Int, pickNumber: Int): DraftPick =
            ApiClient.getDraftPick(season, pickNumber).let {
                it.body() ?: throw ApiFailureException(it.code(), "Unable to retrieve draft pick, please try again later.")
            }
}
