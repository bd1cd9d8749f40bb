/*
 * Runs one ad slot under an Android lifecycle, pulling ads from AdController one after another.
 * Banner and rectangle ads go to the banner view. Native ads go through setAdapter, which tears
 * down the old adapter and then requests ads from the new one. Each request is guarded by a
 * timeout job: success starts a repeating refresh, and failure discards the ad and loads the next.
 * attachLifecycle must run first, because the lateinit lifecycleScope backs almost every method.
 */
package com.selterex.app.ads

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.selterex.app.ui.views.ad.BannerNativeAdView
import com.selterex.app.utils.ConnectivityHelper
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class NativeAdManager
constructor(
    val listener: AdsCallback,
    val context: Context
) : LifecycleObserver {
    // fixedRateTimer reads this as milliseconds, so a refresh fires about every 58.5 seconds,
    // starting after the same delay.
    private val refreshMillis = 58500L
    private lateinit var lifecycleScope: LifecycleCoroutineScope
    private var adapter: NativeAdapter? = null
    private var bannerAdView: BannerNativeAdView? = null
    // False between ON_PAUSE and ON_RESUME; loadNextAd and the refresh tick both check it.
    private var visible = true
    var nativeAd: NativeAd? = null
        private set
    // Set by a load requested while paused, so that onResume performs that load exactly once.
    private var loadAdWhenVisible = false
    var hasListAds = false
        private set
    /**
     * loading timer, stop on load/failure
     */
    private var adLoadJob: Job? = null
    // Runs on its own non-daemon thread until clearTimers cancels it on load, failure or destroy.
    private var adRefreshSchedule: Timer? = null

    // Must be called before setAdView or any load, or reading the lateinit lifecycleScope throws.
    fun attachLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.lifecycleScope = lifecycleOwner.lifecycleScope
    }

    // With an adapter, arms the timeout and then requests ads. With null, it clears nativeAd and
    // hasListAds and tells the listener to drop list ads.
    private fun afterNewAdapter() {
        Timber.d("afterNewAdapter, this.bannerAdapter=${this.adapter}")
        val adapter = this.adapter
        if (adapter != null) {
            lifecycleScope.launch {
                Timber.d("afterNewAdapter, requestNativeAd")
                adLoadJob = AdController.launchLoadTimeout(lifecycleScope) {
                    adFailedToLoad(adapter)
                }
                adapter.loading.set(false)
                adapter.requestNativeAds(context, object : NativeAdListener {
                    override fun onNativeAdFailed(adapter: NativeAdapter) {
                        // Drops a late failure from a replaced adapter, as onNativeAdLoaded does.
                        if (adapter.ad == this@NativeAdManager.adapter?.ad) {
                            adFailedToLoad(adapter)
                        }
                    }

                    override fun onNativeAdLoaded(adapter: NativeAdapter) {
                        // Drops a late result from an adapter that setAdapter has already
                        // replaced, since its ad no longer matches the current one.
                        if (adapter.ad == this@NativeAdManager.adapter?.ad) {
                            adLoaded(adapter)
                        }
                    }
                })
            }
        } else {
            nativeAd = null
            hasListAds = false
            lifecycleScope.launch {
                listener.removeAdapterAds()
            }
        }
    }

    /**
     * called when the adapter changes or the activity is destroyed
     */
    private fun beforeNewAdapter() {
        // The old timeout and refresh must stop before the old adapter is destroyed, so neither
        // can fire against it afterwards.
        clearTimers()
        lifecycleScope.launch {
            adapter?.onDestroy()
        }
    }

    // Both the timeout and the network failure callback end here. The ad is discarded and
    // loadNextAd asks for another, so failures chain until nextNativeAd returns null.
    fun adFailedToLoad(adapter: AdAdapter) {
        clearTimers()
        lifecycleScope.launch {
            adapter.onDestroy()
            AdController.discard(adapter.ad)
            loadNextAd()
        }
    }

    private fun clearTimers() {
        adLoadJob?.cancel()
        adLoadJob = null
        adRefreshSchedule?.cancel()
        adRefreshSchedule = null
    }

    // Order matters: tear down the old adapter, swap the field, then start the new one.
    private fun setAdapter(adapter: NativeAdapter?) {
        beforeNewAdapter()
        this.adapter = adapter
        afterNewAdapter()
    }

    // Cancels any earlier schedule so that only one timer ever runs.
    private fun startAdRefreshTimer() {
        adRefreshSchedule?.cancel()
        adRefreshSchedule = fixedRateTimer(
            name = "native_ad",
            daemon = false,
            initialDelay = refreshMillis,
            period = refreshMillis
        ) {
            // Ticks while paused do nothing and do not set loadAdWhenVisible.
            if (visible) {
                lifecycleScope.launch { loadNextAd() }
            }
        }
    }

    // Stops the timeout, and on the lifecycle scope notifies the listener and consumes the
    // impression; the refresh timer then starts at once.
    fun adLoaded(adapter: NativeAdapter) {
        clearTimers()
        this.hasListAds = true
        lifecycleScope.launch {
            this@NativeAdManager.listener.nativeAdsLoaded()
            AdController.consumeImpression(adapter.ad)
        }
        this.startAdRefreshTimer()
    }

    fun loadNextAd() {
        if (!visible) {
            loadAdWhenVisible = true
            return
        }

        AdController.nextNativeAd?.let { ad ->
            val adapter = ad.adapter
            Timber.d("loadAd $ad")
            when (ad) {
                is BannerAd -> {
                    // Destroying the native adapter first clears the native state through
                    // afterNewAdapter before the banner view takes over.
                    onDestroy()
                    bannerAdView?.bannerAdapter = adapter as BannerAdapter
                }
                is RectangleAd -> {
                    onDestroy()
                    bannerAdView?.bannerAdapter = adapter as BannerAdapter
                }
                is NativeAd -> {
                    // The banner view is emptied so that only the native adapter serves this slot.
                    bannerAdView?.bannerAdapter = null
                    this.nativeAd = ad
                    setAdapter(adapter as NativeAdapter)
                }
            }
        } ?: run {
            Timber.w("no more ad networks? online=${ConnectivityHelper.instance.isNetworkConnected}")
            // no more ad networks
            onDestroy()
            bannerAdView?.bannerAdapter = BannerAd(Banner.BackFill, 4).adapter
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Flags the slot visible before the deferred load, because loadNextAd returns early while
        // hidden.
        visible = true
        adapter?.onResume()
        if (loadAdWhenVisible) {
            loadAdWhenVisible = false
            loadNextAd()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        visible = false
        adapter?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearTimers()
        adapter?.onDestroy()
        adapter = null
        afterNewAdapter()
    }

    // Attaching the view starts the first load.
    fun setAdView(bannerAdView: BannerNativeAdView) {
        this.bannerAdView = bannerAdView
        loadNextAd()
    }

    fun updateNativeAdView(view: ViewGroup, adIndex: Int) {
        adapter?.updateNativeAdView(view, adIndex)
            ?: Timber.e("updateNativeAdView error")
    }
}
