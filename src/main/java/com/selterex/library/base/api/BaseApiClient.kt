package com.selterex.library.base.api

import android.content.Context
import retrofit2.Converter

// Sets up ApiClient with a listener that shows and hides loading.
object BaseApiClient {
    fun initialize(
        ctx: Context,
        converterFactory: Converter.Factory,
        endpoint: String,
        queryParams: Map<String, String>,
        logging: Boolean,
        listener: ApiLoadingListener
    ) = ApiClient.initService(ctx, converterFactory, endpoint, queryParams, logging, listener)
}
