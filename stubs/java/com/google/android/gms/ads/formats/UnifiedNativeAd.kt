// Stand-in for the Google Mobile Ads SDK 19.x native formats (not served): a placeholder native ad and the views that show it.
package com.google.android.gms.ads.formats

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.placeholder

class UnifiedNativeAd internal constructor() {
    /**
     * Headline, call to action and icon are fixed placeholder values here, whereas in the SDK they
     * come from the ad that was served.
     */
    val headline: String = "Ad"
    val callToAction: String = "Open"
    val icon: Image? = Image(ColorDrawable(Color.LTGRAY))

    fun destroy() {}

    class Image(val drawable: Drawable?)
}

class NativeAdOptions private constructor() {
    class Builder {
        fun setVideoOptions(options: com.google.android.gms.ads.VideoOptions): Builder = this
        fun setAdChoicesPlacement(placement: Int): Builder = this
        fun setMediaAspectRatio(ratio: Int): Builder = this
        fun build(): NativeAdOptions = NativeAdOptions()
    }

    companion object {
        const val NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    fun setImageScaleType(scaleType: ImageView.ScaleType) {}
}

class UnifiedNativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    var headlineView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null

    fun setNativeAd(ad: UnifiedNativeAd) {
        mediaView?.apply {
            removeAllViews()
            addView(placeholder(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }
}
