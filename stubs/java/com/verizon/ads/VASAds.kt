// Stand-in for the Verizon Ads SDK 1.x core (com.verizon.ads, not served): components and errors; VASAds.K / L keep the obfuscated names the callers use for two privacy switches.
package com.verizon.ads

import android.content.Context
import android.view.View

object VASAds {
    fun K(enabled: Boolean) {}
    fun L(enabled: Boolean) {}
}

interface Component

interface ViewComponent : Component {
    fun getView(context: Context): View
}

class ErrorInfo(private val description: String) {
    override fun toString() = description
}
