/*
 * Pairs an away integer with a home integer, and both must be present in the JSON.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeAwayInts(val away: Int, val home: Int)
