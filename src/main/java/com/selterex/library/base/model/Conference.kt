/*
 * Holds a league conference decoded from JSON and derives its display names, leaving baseball and
 * college names as they are.
 */
package com.selterex.library.base.model

import android.content.Context
import com.selterex.library.base.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conference(
    @Json(name = "id") val id: Int,
    @Json(name = "lid") val leagueId: Int,
    @Json(name = "n") val name: String,
    @Json(name = "sn") val shortName:String = "",
    @Json(name = "cd") val collegeDivision: String? = null
) {
    /**
     * For other leagues, the localized conference word is appended when a context is given, unless
     * the name already ends with " Conference".
     */
    fun displayName(ctx: Context?) = if (League.isBaseball(leagueId) || League.isCollege(leagueId) || name.endsWith(" Conference")) {
            name
        } else {
            ctx?.let { "${name} ${it.getString(R.string.conference)}" } ?: name
        }

    /**
     * Cuts at the first occurrence of the suffix, so "Eastern Conference" becomes "Eastern"; names
     * without the suffix pass through unchanged.
     */
    val displayNameShort: String get()  {
        return (if (League.isBaseball(leagueId) || League.isCollege(leagueId)) {
            name
        } else {
            if (name.endsWith(" Conference")) name.substring(0, name.indexOf(" Conference")) else name
        })
    }
}
