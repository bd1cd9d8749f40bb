/*
 * Adapter that loads native ads through a listener, then binds one, chosen by index, into a given
 * view group.
 */
package com.selterex.app.ads

import android.content.Context
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicBoolean

interface NativeAdapter: AdAdapter {
    val loading: AtomicBoolean
    @Throws(Exception::class)
    fun requestNativeAds(context: Context, listener: NativeAdListener)
    fun updateNativeAdView(view: ViewGroup, index: Int)
}
