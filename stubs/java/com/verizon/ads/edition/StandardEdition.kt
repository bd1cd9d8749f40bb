// Stand-in for the Verizon Ads SDK standard edition (not served): initialising reports success.
package com.verizon.ads.edition

import android.app.Application

object StandardEdition {
    fun initialize(application: Application, siteId: String): Boolean = true
}
