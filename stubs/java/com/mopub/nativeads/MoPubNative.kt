// Stand-in for the MoPub SDK 5.x native ads (com.mopub.nativeads, not served): a request loads placeholder native ads, rendered from the caller's ViewBinder, and reports them to the caller's listener.
package com.mopub.nativeads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.EnumSet

enum class NativeErrorCode { NATIVE_RENDERER_CONFIGURATION_ERROR }

class ViewBinder private constructor(internal val layoutId: Int, internal val titleId: Int, internal val callToActionId: Int) {
    class Builder(private val layoutId: Int) {
        private var titleId = 0
        private var callToActionId = 0

        fun mainImageId(id: Int): Builder = this
        fun iconImageId(id: Int): Builder = this
        fun titleId(id: Int): Builder = apply { titleId = id }
        fun callToActionId(id: Int): Builder = apply { callToActionId = id }
        fun privacyInformationIconImageId(id: Int): Builder = this
        fun build(): ViewBinder = ViewBinder(layoutId, titleId, callToActionId)
    }
}

class MoPubStaticNativeAdRenderer(private val viewBinder: ViewBinder) {
    internal fun createAdView(context: Context, parent: ViewGroup?): View =
        LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)

    /**
     * Fills only the title and call-to-action views with fixed text. Image ids passed to the
     * builder are dropped, so no icon, main image or privacy icon is set, unlike the SDK renderer.
     */
    internal fun renderAdView(view: View) {
        view.findViewById<TextView>(viewBinder.titleId)?.text = "Ad"
        view.findViewById<TextView>(viewBinder.callToActionId)?.text = "Open"
    }
}

class RequestParameters private constructor() {
    enum class NativeAdAsset { TITLE, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT }

    class Builder {
        fun desiredAssets(assets: EnumSet<NativeAdAsset>): Builder = this
        fun keywords(keywords: String?): Builder = this
        fun build(): RequestParameters = RequestParameters()
    }
}

class NativeAd internal constructor(internal val renderer: MoPubStaticNativeAdRenderer) {
    interface MoPubNativeEventListener {
        fun onImpression(view: View?)
        fun onClick(view: View?)
    }

    private var listener: MoPubNativeEventListener? = null

    fun setMoPubNativeEventListener(listener: MoPubNativeEventListener?) {
        this.listener = listener
    }

    fun destroy() {
        listener = null
    }
}

class MoPubNative(context: Context, adUnitId: String, private val listener: MoPubNativeNetworkListener) {
    interface MoPubNativeNetworkListener {
        fun onNativeLoad(nativeAd: NativeAd)
        fun onNativeFail(errorCode: NativeErrorCode)
    }

    private var renderer: MoPubStaticNativeAdRenderer? = null
    private var destroyed = false

    fun registerAdRenderer(renderer: MoPubStaticNativeAdRenderer) {
        this.renderer = renderer
    }

    /**
     * Ignores the parameters and makes no network request. Once a renderer is registered it always
     * reports one placeholder NativeAd, never a no-fill or network failure.
     */
    fun makeRequest(requestParameters: RequestParameters?, sequenceNumber: Int?) {
        Handler(Looper.getMainLooper()).post {
            val renderer = renderer
            if (destroyed) return@post
            if (renderer == null) listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR) else listener.onNativeLoad(NativeAd(renderer))
        }
    }

    fun destroy() {
        destroyed = true
    }
}

class AdapterHelper(private val context: Context, start: Int, interval: Int) {
    fun getAdView(convertView: View?, parent: ViewGroup?, nativeAd: NativeAd?, viewBinder: ViewBinder?): View {
        val ad = nativeAd ?: return View(context)
        val view = convertView ?: ad.renderer.createAdView(context, parent)
        ad.renderer.renderAdView(view)
        return view
    }
}
