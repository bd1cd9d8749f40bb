/*
 * Fills a native ad layout from a loaded UnifiedNativeAd. bindAd copies the headline and
 * call-to-action text and shows or hides the icon. It then registers each asset view with the
 * UnifiedNativeAdView and finally hands it the ad. The media view's crop scaling is set once after
 * inflation, so it applies to every later bind.
 */
package com.selterex.app.ui.views.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.selterex.app.R

class AdMobNativeAdView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun bindAd(ad: UnifiedNativeAd) {
        findViewById<TextView>(R.id.titleView).text = ad.headline
        findViewById<TextView>(R.id.ctaView).text = ad.callToAction

        // An ad may come without an icon; in that case the slot is collapsed with GONE instead of
        // showing a stale image.
        val icon = ad.icon?.drawable
        if ( icon != null ) {
            findViewById<AppCompatImageView>(R.id.iconView).setImageDrawable(icon)
            findViewById<ImageView>(R.id.iconView).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.iconView).visibility = GONE
        }

        // Asset views are registered before setNativeAd so the SDK can track clicks and
        // impressions on them when the ad is attached.
        findViewById<UnifiedNativeAdView>(R.id.unifiedView).headlineView = findViewById(R.id.titleView)
        findViewById<UnifiedNativeAdView>(R.id.unifiedView).callToActionView = findViewById(R.id.ctaView)
        findViewById<UnifiedNativeAdView>(R.id.unifiedView).iconView = findViewById(R.id.iconView)
        findViewById<UnifiedNativeAdView>(R.id.unifiedView).mediaView = findViewById(R.id.adMobMediaView)
        findViewById<UnifiedNativeAdView>(R.id.unifiedView).setNativeAd(ad)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs only after the children are inflated, so the media view can be found here.
        findViewById<MediaView>(R.id.adMobMediaView).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
    }
}
