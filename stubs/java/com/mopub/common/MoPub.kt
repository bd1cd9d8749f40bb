// Stand-in for the MoPub SDK 5.x set-up (com.mopub.common, not served): initialising reports finished to the caller's listener.
package com.mopub.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MoPub {
    enum class LocationAwareness { NORMAL }

    fun initializeSdk(context: Context, configuration: SdkConfiguration, listener: SdkInitializationListener?) {
        Handler(Looper.getMainLooper()).post { listener?.onInitializationFinished() }
    }

    fun setLocationAwareness(locationAwareness: LocationAwareness) {}
}

class SdkConfiguration private constructor() {
    class Builder(adUnitId: String) {
        fun build(): SdkConfiguration = SdkConfiguration()
    }
}

interface SdkInitializationListener {
    fun onInitializationFinished()
}
