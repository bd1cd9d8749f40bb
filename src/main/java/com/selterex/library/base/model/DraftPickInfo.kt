/*
 * Holds optional text and a picture URL for a drafted player; any key missing from the JSON leaves
 * its field null.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DraftPickInfo(
    @Json(name = "p") val pictureUrl: String? = null,
    @Json(name = "o") val overview: String? = null,
    @Json(name = "a") val analysis: String? = null,
    @Json(name = "c") val comparison: String? = null,
    @Json(name = "s") val summary: String? = null
)
