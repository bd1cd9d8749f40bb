/*
 * Fetches a league's draft or a single pick and turns a missing body into an ApiFailureException
 * carrying the response code.
 */
package com.selterex.library.base.repository

import com.selterex.library.base.api.ApiClient
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.network.responses.DraftResponse
import com.selterex.library.base.util.exception.ApiFailureException

object DraftRepo {
    val instance get() = this

    suspend fun fetchDraft(leagueId: Int): DraftResponse =
            ApiClient.fetchDraft(leagueId).let {
                // Retrofit's body() is null for non-2xx responses, so failed calls throw here as
                // well as successful ones without a body.
                it.body() ?: throw ApiFailureException(it.code(), "Unable to retrieve draft picks, please try again later.")
            }

    suspend fun fetchDraftPick(leagueId: Int, pickNumber: Int): DraftPick =
            ApiClient.fetchDraftPick(leagueId, pickNumber).let {
                // Same rule as fetchDraft, applied to one pick number.
                it.body() ?: throw ApiFailureException(it.code(), "Unable to retrieve draft pick, please try again later.")
            }
}
