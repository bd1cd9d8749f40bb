// Stand-in for the PubMatic OpenWrap SDK set-up (com.pubmatic.sdk.common, not served): OpenWrapSDK, POBAdSize and POBError.
package com.pubmatic.sdk.common

import com.pubmatic.sdk.common.models.POBApplicationInfo

object OpenWrapSDK {
    enum class LogLevel { Verbose, Info, Off }

    fun setApplicationInfo(applicationInfo: POBApplicationInfo) {}

    /**
     * Empty here; the real SDK sets its own logging level.
     */
    fun setLogLevel(logLevel: LogLevel) {}
}

class POBAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER_SIZE_320x50 = POBAdSize(320, 50)
        val BANNER_SIZE_320x100 = POBAdSize(320, 100)
        val BANNER_SIZE_468x60 = POBAdSize(468, 60)
        val BANNER_SIZE_728x90 = POBAdSize(728, 90)
    }
}

class POBError(private val errorCode: Int, private val errorMessage: String) {
    override fun toString() = "$errorCode: $errorMessage"
}
