// Stand-in for the PubMatic OpenWrap ad request (not served), under the obfuscated names the callers use: h = enableTestMode, g = enableDebugState, f = enableBidSummary, n = setVersionId.
package com.pubmatic.sdk.openwrap.core

class POBRequest internal constructor() {
    fun h(enabled: Boolean) {}
    fun g(enabled: Boolean) {}
    fun f(enabled: Boolean) {}
    fun n(versionId: Int) {}
}
