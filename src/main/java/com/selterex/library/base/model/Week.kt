/*
 * Holds a named week's start and end dates; all three are required.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
class Week(
    val name: String,
    val start: LocalDate,
    val end: LocalDate
)
