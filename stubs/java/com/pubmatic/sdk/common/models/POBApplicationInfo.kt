// Stand-in for the PubMatic OpenWrap SDK application info (not served).
package com.pubmatic.sdk.common.models

import java.net.URL

class POBApplicationInfo {
    fun setStoreURL(storeUrl: URL) {}
}
