/*
 * Describes one step of an ad waterfall as a percent value plus a list of ad keys. On first use
 * the ads property turns those keys into typed ad objects that carry a retry interval, and it
 * caches them in a field that serialization skips.
 */
package com.selterex.app.model

import com.selterex.app.ads.AdController
import com.selterex.app.ads.Ad
import com.selterex.app.ads.Banner
import com.selterex.app.ads.BannerAd
import com.selterex.app.ads.Native
import com.selterex.app.ads.NativeAd
import com.selterex.app.ads.Rectangle
import com.selterex.app.ads.RectangleAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Waterfall(
    val percent: Int = 0,
    val adList: List<String> = emptyList()
) {

    /**
     * Being transient keeps the cache out of the JSON that Moshi reads and writes.
     */
    @Transient
    private var _ads: List<Ad> = emptyList()

    val ads: List<Ad>
        get() {
            // An empty cache is rebuilt on every access, so an adList that resolves to no ads is
            // parsed again each time.
            if (_ads.isEmpty()) {
                // Entries are "<ad name>" or "<ad name>:<interval>"
                _ads = adList.mapNotNull { ads ->
                    val data = ads.split(":")
                    val ad = AdController.findAdByKey(data[0])
                    // "banner:30" yields 30, while "banner" or "banner:x" yields Int.MAX_VALUE.
                    val retryInterval = if (data.size > 1) {
                        data[1].toIntOrNull() ?: Int.MAX_VALUE
                    } else {
                        Int.MAX_VALUE
                    }
                    // Any lookup result other than Banner, Rectangle or Native becomes null, and
                    // mapNotNull drops it.
                    when (ad) {
                        is Banner -> {
                            BannerAd(ad, retryInterval)
                        }
                        is Rectangle -> {
                            RectangleAd(ad, retryInterval)
                        }
                        is Native -> {
                            NativeAd(ad, retryInterval)
                        }
                        else -> null
                    }
                }
            }
            return _ads
        }
}
