/*
 * Lists banner ad sources, each with a short key that findAdByKey matches.
 */
package com.selterex.app.ads

// NOTE: All enum values MUST be unique
enum class Banner(override val key: String) :AdSource {
    AdMob("am"),
    Amazon("az"),
    MoPub("mp"),
    Facebook("fb"),
    PubMatic("pm"),
    BackFill("bf"),
    Verizon("vz")
}
