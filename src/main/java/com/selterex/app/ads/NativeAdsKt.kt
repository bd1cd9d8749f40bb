package com.selterex.app.ads

import com.selterex.app.analytics.Analytics
import timber.log.Timber

fun NativeAdapter.onNativeAdFailed(
    listener: NativeAdListener,
    adapter: NativeAdapter,
    e: Any? = null
) {
    // The failure is reported only once per request (NativeAdManager clears loading before each)
    if (loading.get()) return
    loading.getAndSet(true)
    Timber.w("onNativeAdFailed $e")
    listener.onNativeAdFailed(adapter)
    Analytics.shared.adFailed(ad)
}
