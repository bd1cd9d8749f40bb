/*
 * Season phases, read from and written to JSON as pre, reg and pst.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json

@Suppress("EnumEntryName")
enum class GameType {
    @Json(name = "pre") preseason,
    @Json(name = "reg") regular,
    @Json(name = "pst") postseason
}
