/*
 * Keeps ad queues for banners, rectangles, mixed banner/rectangle slots, native slots and the
 * whole waterfall. Each queue is filled from a waterfall drawn at random from Settings, from fixed
 * defaults when none is set, or from short fixed lists in debuggable builds. Callers peek at the
 * head through the next*Ad getters, then call consumeImpression or discard to shrink the queues.
 * An empty queue refills on its next read, and a shared counter makes one refill in five yield no
 * ad. All state lives in this singleton, and resetQueues replaces every queue at once.
 */
package com.selterex.app.ads

import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.model.Settings
import com.selterex.app.model.Waterfall
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.repository.TeamRepo
import com.selterex.library.base.util.AppUtils
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

// Controls the flow of ads
object AdController {

    // Number of ad positions
    // before indices wrap around
    val cycleLength = 2
    /**
     * Counts refills across all four next*Ad getters together, not per queue; advanceCycle sets it
     * back to zero at five.
     */
    private var loadCounter = 0

    // All ads same priority (adWaterfall == null)
    private val bannerDefaults = listOf(
            BannerAd(Banner.AdMob), BannerAd(Banner.PubMatic), BannerAd(Banner.Amazon),
            BannerAd(Banner.Facebook), BannerAd(Banner.MoPub), BannerAd(Banner.BackFill))
    private val rectangleDefaults = listOf(
            RectangleAd(Rectangle.AdMob), RectangleAd(Rectangle.Amazon),
            RectangleAd(Rectangle.MoPub), RectangleAd(Rectangle.Facebook))
    /**
     * Fallback for nextMixedAd when no waterfall is set, interleaving rectangle and banner sources
     * and ending with the BackFill banner like the banner and native defaults.
     */
    private val mixedDefaults = listOf(RectangleAd(Rectangle.AdMob),
            BannerAd(Banner.AdMob),
            BannerAd(Banner.PubMatic), BannerAd(Banner.Amazon),
            RectangleAd(Rectangle.MoPub), RectangleAd(Rectangle.Amazon), BannerAd(Banner.Amazon),
            BannerAd(Banner.Facebook),
            RectangleAd(Rectangle.Facebook), BannerAd(Banner.MoPub),
            RectangleAd(Rectangle.Verizon), BannerAd(Banner.BackFill))
    private val nativeDefaults = listOf(
            BannerAd(Banner.AdMob), BannerAd(Banner.PubMatic), BannerAd(Banner.Amazon),
            NativeAd(Native.AdMob), NativeAd(Native.MoPub), BannerAd(Banner.Facebook),
            BannerAd(Banner.MoPub), NativeAd(Native.Facebook), BannerAd(Banner.BackFill))
    /**
     * Returned for the combined queue in debuggable builds or when no waterfall is set, so
     * allQueue starts empty there.
     */
    private val emptyAds = listOf<Ad>()

    // Ad Queues
    // Remove item when finished with it
    // When ads run out auto start over
    private var banners: CopyOnWriteArrayList<BannerAd> = CopyOnWriteArrayList(bannerAds)
    private var nativeQueue: CopyOnWriteArrayList<Ad> = CopyOnWriteArrayList(nativeAds)
    private var rectangles: CopyOnWriteArrayList<RectangleAd> = CopyOnWriteArrayList(rectangleAds)
    private var mixedQueue: CopyOnWriteArrayList<Ad> = CopyOnWriteArrayList(mixedAds)
    /**
     * Holds the drawn waterfall unfiltered; removeFromAllQueues reports its result from this list.
     */
    private var allQueue: CopyOnWriteArrayList<Ad> = CopyOnWriteArrayList(waterfallAds)

    // Return a Random Ad Waterfall
    private fun pickWaterfall(list: List<Waterfall>?): List<Ad>? {

        // A null or empty list makes the callers fall back to their default lists.
        list ?: return null

        if (list.isEmpty()) return null
        if (list.size == 1) return list[0].ads

        // Random Percent
        val rand = Random().nextInt(99) + 1
        // rand is 1..99. Percents form a running total, and the first waterfall whose total
        // reaches rand wins: with percents 30 and 70, rand 25 picks the first (25 <= 30) and rand
        // 50 the second (50 <= 100).
        var start = 0
        for (w in list) {
            start += w.percent
            if (rand <= start) return w.ads
        }

        // Reached only when the percents sum to less than rand, e.g. 40 and 40 with rand 90; the
        // last waterfall then takes the remainder.
        return list[list.size - 1].ads
    }

    // Randomly select new waterfall
    private val waterfallAds: List<Ad>
        get() {

            // Debuggable builds never draw a waterfall, leaving the combined queue empty.
            if (AppUtils.isDebuggable(SportsApp.context)) return emptyAds

            val waterfall = pickWaterfall(Settings.getInstance().adWaterfalls)
            return waterfall ?: emptyAds
        }

    // Banner Ads
    private val bannerAds: List<BannerAd>
        get() {

            // Debuggable builds get a fixed list and never read Settings.
            if (AppUtils.isDebuggable(SportsApp.context)) return listOf(BannerAd(Banner.Facebook),
                    BannerAd(Banner.AdMob), BannerAd(Banner.MoPub), BannerAd(Banner.AdMob))

            val waterfall = pickWaterfall(Settings.getInstance().adWaterfalls)
            if (waterfall == null) {
                return bannerDefaults
            } else {
                // Keeps waterfall order and drops every non-banner entry; an all-rectangle
                // waterfall yields an empty list, so nextBannerAd refills again on its next read.
                return waterfall.filterIsInstance<BannerAd>()
            }
        }

    // Mixed Banner/Rectangle Ads
    private val mixedAds: List<Ad>
        get() {

            if (AppUtils.isDebuggable(SportsApp.context)) {
                return listOf(
                        RectangleAd(Rectangle.Facebook), BannerAd(Banner.AdMob)
                )
            }

            val waterfall = pickWaterfall(Settings.getInstance().adWaterfalls)
            if (waterfall == null) {
                return mixedDefaults
            } else {
                // Native entries are dropped and waterfall order is kept.
                return waterfall.filter { it is BannerAd || it is RectangleAd }.toList()
            }
        }

    // Native Ad Queue
    private val nativeAds: List<Ad>
        get() {

            if (AppUtils.isDebuggable(SportsApp.context)) {
                return listOf(
                        NativeAd(Native.Facebook), BannerAd(Banner.MoPub),
                        NativeAd(Native.MoPub), BannerAd(Banner.AdMob),
                        BannerAd(Banner.Amazon), BannerAd(Banner.AdMob), BannerAd(Banner.PubMatic))
            }

            val waterfall = pickWaterfall(Settings.getInstance().adWaterfalls)
            if (waterfall == null) {
                return nativeDefaults
            } else {
                // Rectangles are excluded, so native slots take banners as well, in waterfall
                // order.
                return waterfall.filter { it is BannerAd || it is NativeAd }.toList()
            }
        }

    // Rectangle Ad Queue
    private val rectangleAds: List<RectangleAd>
        get() {

            if (AppUtils.isDebuggable(SportsApp.context)) return listOf(
                    RectangleAd(Rectangle.Facebook), RectangleAd(Rectangle.Facebook),
                    RectangleAd(Rectangle.Amazon), RectangleAd(Rectangle.AdMob))

            val waterfall = pickWaterfall(Settings.getInstance().adWaterfalls)
            if (waterfall == null) {
                return rectangleDefaults
            } else {
                // Keeps only RectangleAd entries, which may leave the list empty.
                return waterfall.filterIsInstance<RectangleAd>()
            }
        }

    // Every fifth queue refill skips one ad
    private fun advanceCycle(): Boolean {

        // Pre-increment: calls one to four return false, and the fifth returns true and starts the
        // count over at 0.
        if (++loadCounter >= 5) {
            loadCounter = 0
            return true
        }

        return false
    }

    // Remove this ad from all queues
    private fun removeFromAllQueues(ad: Ad): Boolean {

        // Rectangles are never put in the banner or native queues, so only the mixed, rectangle
        // and combined queues are touched.
        if (ad is RectangleAd) {
            mixedQueue.remove(ad)
            rectangles.remove(ad)
            return allQueue.remove(ad)
        }

        // Native ads are only in the native and combined queues.
        if (ad is NativeAd) {
            nativeQueue.remove(ad)
            return allQueue.remove(ad)
        }

        // Base Ad in all queues
        banners.remove(ad)
        // Banners appear in the banner, mixed and native queues.
        mixedQueue.remove(ad)
        nativeQueue.remove(ad)
        return allQueue.remove(ad)
    }

    // Drop the ad from every queue
    fun discard(ad: Ad) {
        // Drops the ad at once, whatever priority it has left; the result is ignored.
        removeFromAllQueues(ad)
    }

    // Remove ads after priority consumed
    fun consumeImpression(ad: Ad) {

        // Priority refers to the number of
        // impressions it's to be displayed

        // Remove if shown enough times
        ad.priority--
        if (ad.priority > 0) return

        // Remove from all queues
        removeFromAllQueues(ad)
    }

    /**
     * Searches Banner, then Rectangle, then Native, and returns the first constant whose key
     * matches, or null; a key shared by two enums would resolve to the earlier one.
     */
    fun findAdByKey(key: String): Any? {

        return Banner.values().firstOrNull { key == it.key } ?:
                Rectangle.values().firstOrNull { key == it.key } ?:
                Native.values().firstOrNull { key == it.key }
    }

    // Next Ad Banner Ad in Queue
    val nextBannerAd: BannerAd?
        get() {

            // The refill happens before the network check, so an offline read still refills and
            // advances the shared counter.
            if (banners.isEmpty()) {
                banners = CopyOnWriteArrayList(bannerAds)
                // On the fifth refill this read yields no ad, but the queue is already full, so
                // the next read returns its head.
                if (advanceCycle()) return null
            }

            if (!ConnectivityHelper.isNetworkConnected()) return null;

            // Only peeks; the head stays until consumeImpression or discard removes it.
            return banners.firstOrNull()
        }


    // Next Ad Mixed Rectangle or Banner Ad
    val nextMixedAd: Ad?
        get() {

            // Same refill rule as nextBannerAd, using the same counter.
            if (mixedQueue.isEmpty()) {
                mixedQueue = CopyOnWriteArrayList(mixedAds)
                if (advanceCycle()) return null
            }

            if (!ConnectivityHelper.isNetworkConnected()) return null;

            return mixedQueue.firstOrNull()
        }

    // Contextual Keywords
    val keywords: List<String>
        get() {

            // Starts with the league short name and the sport name, then adds the name and
            // location of each favorite team; ids with no team are skipped.
            val keywords: MutableList<String> = mutableListOf(AppConfig.league.shortName,
                    AppConfig.sportName)

            for (id in TeamRepo.favoriteIds) {
                TeamRepo.getTeamById(id)?.let {
                    keywords.add(it.name)
                    keywords.add(it.location)
                }
            }

            val defaults = listOf(
                    "american football", "national football league", "super bowl")
            // These fixed terms are always appended last.
            keywords.addAll(defaults)

            return keywords
        }

    // Get an ad from the passed list
    // using the passed position
    fun <T> pickByIndex(position: Int, ads: List<T>): T? {

        // An empty list gives null.
        if (ads.isEmpty()) return null

        // Make sure in range
        var pos = if (position >= cycleLength) position % cycleLength else position
        // Position folds into 0..cycleLength-1, then falls back to the first ad when the list is
        // shorter: position 5 becomes 1, and with a one-item list it becomes 0.
        if (pos >= ads.size) pos = 0

        return ads.get(pos)
    }

    // Next Native Ad
    val nextNativeAd: Ad?
        get() {

            // Same refill and counter rule as the other queues.
            if (nativeQueue.isEmpty()) {
                nativeQueue = CopyOnWriteArrayList(nativeAds)
                if (advanceCycle()) return null
            }

            if (!ConnectivityHelper.isNetworkConnected()) return null;

            return nativeQueue.firstOrNull()
        }

    // Next Rectangle Ad
    val nextRectangleAd: RectangleAd?
        get() {

            if (rectangles.isEmpty()) {
                rectangles = CopyOnWriteArrayList(rectangleAds)
                if (advanceCycle()) return null
            }

            // Checked after any refill, as in nextBannerAd.
            if (!ConnectivityHelper.isNetworkConnected()) return null

            // Return ad
            return rectangles.firstOrNull()
        }

    // Shared Timeout Checker
    fun launchLoadTimeout(lifecycleScope : CoroutineScope, adLoadTimeout: () -> Unit) = lifecycleScope.launch(Dispatchers.Default) {

        // Short time out
        val delay = 8000L
        // Waits on Default; cancelling the returned Job or the scope before the 8 seconds pass
        // means the callback never runs.
        delay(delay)

        // Run the callback on the scope's own context
        withContext(lifecycleScope.coroutineContext) {
            Timber.e("onAdLoadTimeout")
            // Runs in the scope's own context, so the callback executes on that scope's
            // dispatcher.
            adLoadTimeout()
        }
    }

    // Reset Ad Queues
    // Call to reset all queues
    fun resetQueues() {
        // Each queue draws its own waterfall; loadCounter keeps its value.
        banners = CopyOnWriteArrayList(bannerAds)
        nativeQueue = CopyOnWriteArrayList(nativeAds)
        rectangles = CopyOnWriteArrayList(rectangleAds)
        mixedQueue = CopyOnWriteArrayList(mixedAds)
        allQueue = CopyOnWriteArrayList(waterfallAds)
    }

}
