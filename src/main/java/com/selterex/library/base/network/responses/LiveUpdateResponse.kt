/*
 * Holds a live update: status and server time ("dt") default to empty strings, while the record
 * maps and the games list may be absent or null.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.Game
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LiveUpdateResponse(

    @Json(name = "status") val status: String = "",
    @Json(name = "dt") val serverTime: String = "",
    @Json(name = "rs") val records: Map<Int, String>? = null,
    @Json(name = "sr") val seriesRecords: Map<Int, Map<String, String>>? = null,
    val games: List<Game>? = null
)
