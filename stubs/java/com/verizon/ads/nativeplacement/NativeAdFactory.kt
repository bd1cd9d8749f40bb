// Stand-in for the Verizon Ads SDK native placement (not served): NativeAd and NativeAdFactory; a load gives a placeholder native ad to the caller's listener.
package com.verizon.ads.nativeplacement

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.verizon.ads.Component
import com.verizon.ads.ErrorInfo
import com.verizon.ads.verizonnativecontroller.VerizonNativeImageComponent
import com.verizon.ads.verizonnativecontroller.VerizonNativeTextComponent

class NativeAd internal constructor(private var listener: NativeAdListener?) {
    interface NativeAdListener {
        fun onEvent(nativeAd: NativeAd, name: String, value: String, extras: MutableMap<String, Any?>)
        fun onClicked(nativeAd: NativeAd, component: Component)
        fun onError(nativeAd: NativeAd, error: ErrorInfo)
        fun onClosed(nativeAd: NativeAd)
    }

    fun getComponent(context: Context, componentId: String): Component? = when (componentId) {
        "title" -> VerizonNativeTextComponent("Ad")
        "body" -> VerizonNativeTextComponent("Advertisement")
        "callToAction" -> VerizonNativeTextComponent("Open")
        "disclaimer" -> VerizonNativeTextComponent("Sponsored")
        "iconImage", "mainImage" -> VerizonNativeImageComponent()
        else -> null
    }

    fun destroy() {
        listener = null
    }
}

class NativeAdFactory(context: Context, placementId: String, adTypes: Array<String>, private val listener: NativeAdFactoryListener) {
    interface NativeAdFactoryListener {
        fun onError(loader: NativeAdFactory, error: ErrorInfo)
        fun onLoaded(loader: NativeAdFactory, nativeAd: NativeAd?)
    }

    /**
     * Always delivers a placeholder NativeAd through onLoaded, ignoring placementId and adTypes;
     * the real factory requests an ad over the network and can call onError.
     */
    fun load(nativeAdListener: NativeAd.NativeAdListener) {
        Handler(Looper.getMainLooper()).post { listener.onLoaded(this, NativeAd(nativeAdListener)) }
    }
}
