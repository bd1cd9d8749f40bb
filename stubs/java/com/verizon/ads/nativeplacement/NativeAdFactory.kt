// Stand-in for the Verizon Ads SDK native placement (not served), under the obfuscated names the callers use: e_2 = NativeAd (o = getComponent, j = destroy, e_3 = NativeAdListener), NativeAdFactory (m = load, e_2 = NativeAdFactoryListener); a load gives a placeholder native ad to the caller's listener.
package com.verizon.ads.nativeplacement

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.verizon.ads.k
import com.verizon.ads.t
import com.verizon.ads.verizonnativecontroller.a0
import com.verizon.ads.verizonnativecontroller.z

/** NativeAd */
class e_2 internal constructor(private var listener: e_3?) {
    /** NativeAdListener: a = onEvent, b = onClicked, c = onError, d = onClosed */
    interface e_3 {
        fun a(nativeAd: e_2, name: String, value: String, extras: MutableMap<String, Any?>)
        fun b(nativeAd: e_2, impression: k)
        fun c(nativeAd: e_2, error: t)
        fun d(nativeAd: e_2)
    }

    fun o(context: Context, componentId: String): k? = when (componentId) {
        "title" -> a0("Ad")
        "body" -> a0("Advertisement")
        "callToAction" -> a0("Open")
        "disclaimer" -> a0("Sponsored")
        "iconImage", "mainImage" -> z()
        else -> null
    }

    fun j() {
        listener = null
    }
}

class NativeAdFactory(context: Context, placementId: String, adTypes: Array<String>, private val listener: NativeAdFactory.e_2) {
    /** NativeAdFactoryListener: a = onError, b = onLoaded */
    interface e_2 {
        fun a(loader: NativeAdFactory, error: t)
        fun b(loader: NativeAdFactory, nativeAd: com.verizon.ads.nativeplacement.e_2?)
    }

    fun m(nativeAdListener: com.verizon.ads.nativeplacement.e_2.e_3) {
        Handler(Looper.getMainLooper()).post { listener.b(this, com.verizon.ads.nativeplacement.e_2(nativeAdListener)) }
    }
}
