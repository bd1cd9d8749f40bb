// Stand-in for the PubMatic OpenWrap SDK application info (not served), under the obfuscated names the callers use: c_2 = POBApplicationInfo, f = setStoreURL.
package com.pubmatic.sdk.common.models

import java.net.URL

class c_2 {
    fun f(storeUrl: URL) {}
}
