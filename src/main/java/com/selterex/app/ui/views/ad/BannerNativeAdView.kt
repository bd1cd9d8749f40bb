/*
 * A banner ad view whose load requests go to an assigned NativeAdManager instead of AdController;
 * while no manager is set, those requests do nothing.
 */
package com.selterex.app.ui.views.ad

import android.content.Context
import android.util.AttributeSet
import com.selterex.app.ads.NativeAdManager

class BannerNativeAdView : BannerAdView {

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	/**
	 * loads the next ad in place of this view's own ad loading
	 */
	var adManager: NativeAdManager? = null

	override fun loadNextAd() {
		adManager?.loadNextAd()
	}
}
