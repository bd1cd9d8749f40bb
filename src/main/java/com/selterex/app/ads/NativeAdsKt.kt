package com.selterex.app.ads

import com.selterex.app.analytics.Analytics

fun NativeAdapter.onNativeAdFailed(
    listener: NativeAdListener2,
    adapter: NativeAdapter,
    e: Any? = null
) {
    // The failure is reported only once per adapter
    if (loading.get()) return
    loading.getAndSet(true)
    g.a.a.g("onNativeAdFailed $e")
    listener.onNativeAdFailed(adapter)
    Analytics.shared.adFailed(ad)
}
