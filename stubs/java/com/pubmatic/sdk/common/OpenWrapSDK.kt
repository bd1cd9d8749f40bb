// Stand-in for the PubMatic OpenWrap SDK set-up (com.pubmatic.sdk.common, not served), under the obfuscated names the callers use: OpenWrapSDK.a = setApplicationInfo, b = setLogLevel; d_2 = POBError.
package com.pubmatic.sdk.common

import com.pubmatic.sdk.common.models.c_2

object OpenWrapSDK {
    enum class LogLevel { Verbose, Info, Off }

    fun a(applicationInfo: c_2) {}

    fun b(logLevel: LogLevel) {}
}

class POBAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER_SIZE_320x50 = POBAdSize(320, 50)
        val BANNER_SIZE_320x100 = POBAdSize(320, 100)
        val BANNER_SIZE_468x60 = POBAdSize(468, 60)
        val BANNER_SIZE_728x90 = POBAdSize(728, 90)
    }
}

/** POBError */
class d_2(private val errorCode: Int, private val errorMessage: String) {
    override fun toString() = "$errorCode: $errorMessage"
}
