// Stand-in for the Verizon Ads SDK 1.x core (com.verizon.ads, not served), under the obfuscated names the callers use: VASAds.K / L = two privacy switches; k = Component, i0 = ViewComponent (u = getView), t = ErrorInfo.
package com.verizon.ads

import android.content.Context
import android.view.View

object VASAds {
    fun K(enabled: Boolean) {}
    fun L(enabled: Boolean) {}
}

/** Component */
interface k

/** ViewComponent: u(context) = getView */
interface i0 : k {
    fun u(context: Context): View
}

/** ErrorInfo */
class t(private val description: String) {
    override fun toString() = description
}
