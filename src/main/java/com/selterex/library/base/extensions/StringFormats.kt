/*
 * Parses loosely formatted numbers and builds English ordinals such as "21st" from an int's
 * decimal digits.
 */
package com.selterex.library.base.extensions

import java.text.DecimalFormat

/**
 * Example: "1,234.5%" becomes "1234.5" and parses to 1234.5; "1:30" becomes "1.30", giving 1.3.
 */
fun String.toFloatOrNullScrubbed(): Float? =
    replace("%", "").replace(",", "").replace(":", ".").toFloatOrNull()

private const val TH = "th"
/**
 * Endings 11 to 13 are checked first, so 112 gives "th" while 22 gives "nd".
 */
fun ordinalSuffix(n: Int) = when {
    n.toString().endsWith("11") || n.toString().endsWith("12") || n.toString().endsWith("13") -> TH
    n.toString().endsWith("1") -> "st"
    n.toString().endsWith("2") -> "nd"
    n.toString().endsWith("3") -> "rd"
    else -> TH
}

fun withOrdinalSuffix(n: Int) = n.toString() + ordinalSuffix(n)

private val digitsOnly = DecimalFormat("0.#")
private val threeDigits = DecimalFormat(".000")
private val twoDigits = DecimalFormat("0.00")
private val force1digit = DecimalFormat("0.0")

object StringFormats {
    fun withOrdinalSuffix(n: Int) = com.selterex.library.base.extensions.withOrdinalSuffix(n)
    fun parseScrubbedFloat(s: String) = s.toFloatOrNullScrubbed()
}
