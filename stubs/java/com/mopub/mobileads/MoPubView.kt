// Stand-in for the MoPub SDK 5.x banners (com.mopub.mobileads, not served): a MoPubView loads a plain "Ad" placeholder and reports success to the caller's BannerAdListener.
package com.mopub.mobileads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import java.io.Serializable

enum class MoPubErrorCode { NO_FILL }

class MoPubView(context: Context) : FrameLayout(context) {
    enum class MoPubAdSize(val height: Int) { HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250) }

    interface BannerAdListener {
        fun onBannerLoaded(banner: MoPubView)
        fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?)
        fun onBannerClicked(banner: MoPubView)
        fun onBannerExpanded(banner: MoPubView)
        fun onBannerCollapsed(banner: MoPubView)
    }

    var adUnitId: String? = null
    private var adSize = MoPubAdSize.HEIGHT_50
    private var listener: BannerAdListener? = null

    fun setAdSize(adSize: MoPubAdSize) {
        this.adSize = adSize
    }

    fun setAutorefreshEnabled(enabled: Boolean) {}

    fun setBannerAdListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    /**
     * Unlike MoPub, this ignores the ad unit id and makes no request: it always shows a sized
     * placeholder and calls onBannerLoaded, so onBannerFailed never fires.
     */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            removeAllViews()
            addView(TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                setTextColor(Color.DKGRAY)
                setBackgroundColor(Color.LTGRAY)
            }, LayoutParams(LayoutParams.MATCH_PARENT, (adSize.height * resources.displayMetrics.density).toInt()))
            listener?.onBannerLoaded(this)
        }
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}

/** The VAST tracker that the app's VideoViewabilityTracker extends. */
open class VastTracker(val content: String, val messageType: MessageType, val isRepeatable: Boolean) : Serializable {
    enum class MessageType { TRACKING_URL }
}
