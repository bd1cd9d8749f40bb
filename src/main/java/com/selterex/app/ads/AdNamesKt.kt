/*
 * Map an ad's network to a lowercase format label and to that network's name; an unmatched network
 * yields an empty string.
 */
package com.selterex.app.ads

fun Ad.type() = when (network) {
    is Banner -> "banner"
    is Native -> "native"
    is Rectangle -> "rectangle"
    else -> ""
}

inline val Ad.name get() = when (network) {
    is Banner -> (network as Banner).name
    is Native -> (network as Native).name
    is Rectangle -> (network as Rectangle).name
    else -> ""
}
