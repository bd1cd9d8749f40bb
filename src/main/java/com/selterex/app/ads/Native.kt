/*
 * Lists native ad sources, whose keys differ from the banner keys, as findAdByKey needs.
 */
package com.selterex.app.ads

// This is an enum of ad IDs
// NOTE: All enum values MUST be unique
enum class Native(override val key: String) : AdSource {
    AdMob("amn"),
    MoPub("mpn"),
    Facebook("fbn"),
    Verizon("vzn")
}
