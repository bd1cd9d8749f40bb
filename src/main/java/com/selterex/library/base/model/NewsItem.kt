/*
 * Holds one item of six optional values, all defaulting to null, which Moshi reads from and writes
 * to JSON keys of the same names.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class NewsItem(
    @Json(name = "img") val img: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "summary") val summary: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "by") val by: String? = null,
    @Json(name = "date") val date: DateTime? = null
)
