/*
 * Baseball-specific live status that adds the field state, under key fi, to LiveStatus.
 */
package com.selterex.library.base.model.baseball

import com.selterex.library.base.model.LiveStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BaseballLiveStatus(
    @Json(name = "fi") val fieldInfo: BaseballFieldInfo? = null,
) : LiveStatus()
