package com.selterex.app.ads

interface NativeAdListener2 {
    fun onNativeAdLoaded(adapter: NativeAdapter)
    fun onNativeAdFailed(adapter: NativeAdapter)
}
