package com.selterex.app.ads

import com.selterex.app.analytics.Analytics
import timber.log.Timber

fun NativeAdapter.notifyNativeAdFailed(listener: NativeAdListener2, adapter: NativeAdapter, e: Any? = null) = onNativeAdFailed(listener, adapter, e)

fun NativeAdapter.onNativeAdFailed(
    listener: NativeAdListener2,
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
