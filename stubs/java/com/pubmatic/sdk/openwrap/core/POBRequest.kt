// Stand-in for the PubMatic OpenWrap ad request (not served).
package com.pubmatic.sdk.openwrap.core

class POBRequest internal constructor() {
    fun enableTestMode(enabled: Boolean) {}
    fun enableDebugState(enabled: Boolean) {}
    fun enableBidSummary(enabled: Boolean) {}
    fun setVersionId(versionId: Int) {}
}
