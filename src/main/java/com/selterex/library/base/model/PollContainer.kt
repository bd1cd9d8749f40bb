/*
 * Moshi-parsed wrapper mapping each poll key to that poll's rank list.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PollContainer(
    val polls: Map<String, List<Rank>>
)
