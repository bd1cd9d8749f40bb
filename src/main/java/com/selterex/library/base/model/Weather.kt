/*
 * Holds a game's weather as optional strings and combines them into one display blurb.
 */
package com.selterex.library.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Weather(

    @Json(name = "c")
    var conditions: String? = null,

    @Json(name = "w")
    var winds: String? = null,

    /** if game is indoors, show as a blurb */
    @Json(name = "i")
    var indoors: String? = null
) {

    /**
     * Indoors text takes priority; otherwise conditions, with winds appended after a comma, e.g.
     * "Clear" and "W 8" give "Clear, W 8"; winds alone yields null.
     */
    val blurb: String?
        get() {
            if (indoors != null) {
                return indoors
            }
            if (conditions != null) {
                return if (winds != null) {
                    "$conditions, $winds"
                } else {
                    conditions
                }
            }
            return null
        }
}
