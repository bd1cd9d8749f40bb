/*
 * Binds one Facebook native banner ad to child views found by id in this layout. It puts the ad
 * choices control into its container and fills the headline, body, sponsored label and
 * call-to-action texts. Then it registers the root layout and icon with the ad and makes only the
 * title and call to action clickable.
 */
package com.selterex.app.ui.views.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.selterex.app.R

class FacebookNativeAdView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet,
	defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

	/**
	 * binds the ad's content to this view's children and registers them for interaction
	 */
	fun bindAd(ad: NativeBannerAd) {
		val view = AdOptionsView(context, ad, findViewById<NativeAdLayout>(R.id.facebookView))
		// Clearing first means rebinding swaps the ad choices control instead of stacking another
		// one.
		findViewById<FrameLayout>(R.id.adChoicesLayout).removeAllViews()
		findViewById<FrameLayout>(R.id.adChoicesLayout).addView(view)

		findViewById<AppCompatTextView>(R.id.ctaView)
			.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.GONE
		findViewById<AppCompatTextView>(R.id.ctaView).text = ad.adCallToAction
		findViewById<AppCompatTextView>(R.id.titleView).text = ad.adHeadline
		findViewById<AppCompatTextView>(R.id.bodyView).text = ad.adBodyText
		findViewById<AppCompatTextView>(R.id.sponsoredView).text =
			ad.sponsoredTranslation

		ad.registerViewForInteraction(
			findViewById<NativeAdLayout>(R.id.facebookView),
			findViewById<MediaView>(R.id.iconView),
			listOf(
				findViewById<AppCompatTextView>(R.id.titleView),
				findViewById<AppCompatTextView>(R.id.ctaView)
			)
		)
	}
}
