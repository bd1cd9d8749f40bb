/*
 * Pairs an away float with a home float for JSON mapping.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeAwayPercents(val away: Float, val home: Float)
