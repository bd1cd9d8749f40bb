/*
 * A FrameLayout that shows one ad at a time, picked by AdController, and replaces it when it
 * fails, when its load times out, or, for some networks, every 45 seconds. attachLifecycle must be
 * called first: it supplies the coroutine scope that every view change runs in and registers the
 * pause, resume and destroy handlers. Assigning bannerAdapter tears down the old adapter, starts a
 * load timeout and asks the new adapter to display itself. The adapter then reports back through
 * adLoaded or adFailedToLoad. A load requested while paused is held until resume.
 */
package com.selterex.app.ui.views.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.selterex.app.SportsApp
import com.selterex.app.ads.Ad
import com.selterex.app.ads.AdAdapter
import com.selterex.app.ads.AdController
import com.selterex.app.ads.Banner
import com.selterex.app.ads.BannerAd
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.Rectangle
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.util.AppUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

open class BannerAdView : FrameLayout, LifecycleObserver {

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	/**
	 * Assigned only in attachLifecycle; any method that launches on it before that call throws
	 * because the property is uninitialized.
	 */
	internal lateinit var lifecycleScope: LifecycleCoroutineScope
	/**
	 * Timeout job from AdController.launchLoadTimeout; clearTimers cancels it once the ad loads,
	 * fails or is replaced.
	 */
	internal var adLoadJob: Job? = null

	/**
	 * Keeps a repeated attachLifecycle call from adding a second observer and loading another ad.
	 */
	private var attachedToLifecycle = false
	private var adRefreshSchedule: Timer? = null

	private var adRefreshCount = 0

	/**
	 * refresh these types of ads after the timer expires
	 */
	private val refreshBanners: List<Banner> = listOf(
		Banner.Amazon,
		Banner.BackFill,
		Banner.Facebook
	)

	/**
	 * False between ON_PAUSE and ON_RESUME; starts true so the first load runs at once.
	 */
	private var visible = true

	/**
	 * Set when loadNextAd is called while paused; onResume clears it and loads exactly one ad.
	 */
	private var loadAdWhenVisible = false
	private var type = AdType.Banner

	/**
	 * Passing null hides the view; assigning the same adapter again still destroys it and requests
	 * it anew.
	 */
	var bannerAdapter: BannerAdapter? = null
		set(value) {
			// Runs while field still holds the old adapter, so the old one is destroyed rather
			// than the new one.
			beforeNewAdapter()
			field = value
			afterNewAdapter()
		}

	fun addBanner(view: View, ad: Ad) {
		addBanner(
			view,
			if (ad.network is Rectangle) {
				DisplayUtils.instance.intDpToPixelsRounded(250)
			} else if (AppUtils.isTablet(SportsApp.instance)) {
				DisplayUtils.instance.intDpToPixelsRounded(90)
			} else {
				DisplayUtils.instance.intDpToPixelsRounded(52)
			}
		)
	}

	fun attachLifecycle(lifecycleOwner: LifecycleOwner, type: AdType = AdType.Banner) {
		if (attachedToLifecycle) {
			return
		}
		attachedToLifecycle = true
		this.type = type
		lifecycleScope = lifecycleOwner.lifecycleScope
		lifecycleOwner.lifecycle.addObserver(this)
		loadNextAd()
	}

	protected open fun loadNextAd() {
		if (!visible) {
			loadAdWhenVisible = true
			return
		}
		// Banner, and any type not listed, draws from nextBannerAd.
		val ad = when (type) {
			AdType.BannerAndRectangle -> {
				AdController.nextMixedAd
			}
			AdType.Rectangle -> {
				AdController.nextRectangleAd
			}
			else -> {
				AdController.nextBannerAd
			}
		}

		if (ad != null)
			bannerAdapter = ad.adapter as BannerAdapter
		else {
			// When the controller has no ad to give, a BackFill adapter is used so the slot is
			// never left empty.
			Timber.w("no more ad networks? online=${ConnectivityHelper.instance.isNetworkConnected}")
			bannerAdapter = BannerAd(Banner.BackFill, 4).adapter
		}

	}

	/**
	 * your bannerAdapter should callback if it's failed to display an ad
	 */
	internal fun adFailedToLoad(adapter: AdAdapter) {
		// Cancelling the timeout first stops it from reporting a second failure for the same
		// adapter.
		clearTimers()
		lifecycleScope.launch {
			adapter.onDestroy()
			AdController.discard(adapter.ad)
			// This assigns bannerAdapter, which removes the failed ad's views and starts the next
			// load.
			loadNextAd()
		}
	}

	/**
	 * your bannerAdapter should callback if it's ad is displayed
	 */
	internal fun adLoaded(adapter: AdAdapter) {
		clearTimers()
		AdController.consumeImpression(adapter.ad)

		// Refresh is scheduled only after an ad has actually been displayed.
		startAdRefreshTimer()
	}

	private fun afterNewAdapter() {
		Timber.d("afterNewAdapter, this.bannerAdapter=$bannerAdapter")
		val adapter = bannerAdapter
		if (adapter != null) {
			lifecycleScope.launch {
				Timber.d("afterNewAdapter, requestAndDisplayBannerAd")
				visibility = View.VISIBLE
				// If neither listener callback arrives before this job fires, the adapter is
				// treated as failed.
				adLoadJob = AdController.launchLoadTimeout(lifecycleScope, {
					adFailedToLoad(adapter)
				})
				adapter.requestAndDisplayBannerAd(
					this@BannerAdView,
					object : BannerAdListener {
						override fun onBannerFailed(adapter: BannerAdapter) {
							Timber.w("onAdFailed")
							// Ignores a failure from a replaced adapter, as onBannerLoaded does.
							if (adapter.ad == bannerAdapter?.ad) {
								adFailedToLoad(adapter)
							}
						}

						override fun onBannerLoaded(adapter: BannerAdapter) {
							Timber.d("onAdLoaded, ${adapter.ad == bannerAdapter?.ad}")
							// Ignores a load reported by an adapter that has since been replaced,
							// such as one that answers after its timeout already moved on.
							if (adapter.ad == bannerAdapter?.ad) {
								adLoaded(adapter)
							}
						}
					}
				)
			}
		} else {
			// launch embeds our code in the ui thread
			lifecycleScope.launch {
				visibility = View.GONE
			}
		}
	}

	/**
	 * clean up the current ad
	 */
	private fun beforeNewAdapter() {
		clearTimers()
		bannerAdapter?.onDestroy()
		// Clears the old ad's views inside the lifecycle scope.
		lifecycleScope.launch {
			removeAllViews()
		}
	}

	private fun clearTimers() {
		adLoadJob?.cancel()
		adLoadJob = null
		adRefreshSchedule?.cancel()
		adRefreshSchedule = null
		adRefreshCount = 0
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		clearTimers()
		// Going through the setter destroys the adapter and hides the view.
		bannerAdapter = null
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun onPause() {
		visible = false
		bannerAdapter?.onPause()
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	fun onResume() {
		visible = true
		bannerAdapter?.onResume()
		if (loadAdWhenVisible) {
			loadAdWhenVisible = false
			loadNextAd()
		}
	}

	private fun startAdRefreshTimer() {
		adRefreshSchedule?.cancel()
		// Non-daemon timer that first fires after 45000 ms and then every 45000 ms, on its own
		// thread; the next ad is loaded back in the lifecycle scope, on the UI thread.
		adRefreshSchedule = Timer("banner_ad", false).apply {
			scheduleAtFixedRate(
				object : TimerTask() {
					override fun run() {
						// load if from one of these networks
						if (refreshBanners.contains(bannerAdapter?.ad?.network)) {
							lifecycleScope.launch { loadNextAd() }
						}
					}
				},
				45000,
				45000
			)
		}
	}

	fun addBanner(view: View, height: Int) {
		// Height, visibility and children change together in the lifecycle scope; this is how an
		// adapter hands its ad view to the container.
		lifecycleScope.launch {
			layoutParams = layoutParams.apply {
				this.height = height
			}
			visibility = View.VISIBLE
			removeAllViews()
			addView(view)
		}
	}

	enum class AdType {
		Banner,
		Rectangle,
		BannerAndRectangle
	}
}
