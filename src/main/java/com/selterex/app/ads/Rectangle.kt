/*
 * Lists rectangle ad sources, each with a short key exposed through AdSource.
 */
package com.selterex.app.ads

enum class Rectangle(override val key: String) : AdSource {
    AdMob("amr"),
    MoPub("mpr"),
    Amazon("azr"),
    Facebook("fbr"),
    Verizon("mtr");

}
