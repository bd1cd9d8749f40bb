// Stand-in for the Verizon Ads SDK standard edition (not served), under the obfuscated names the callers use: a = StandardEdition, e(application, siteId) = initialize.
package com.verizon.ads.edition

import android.app.Application

object a {
    fun e(application: Application, siteId: String): Boolean = true
}
