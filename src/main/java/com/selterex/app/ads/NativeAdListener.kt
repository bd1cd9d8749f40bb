/*
 * Callback pair telling a listener which native adapter loaded or failed.
 */
package com.selterex.app.ads

interface NativeAdListener {
    fun onNativeAdLoaded(adapter: NativeAdapter)
    fun onNativeAdFailed(adapter: NativeAdapter)
}
