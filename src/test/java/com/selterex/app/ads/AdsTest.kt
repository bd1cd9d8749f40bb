/*
 * Checks how ad waterfalls sent under "wf" reach the screen. Each test puts a waterfall into
 * StandInServer.appConfig before AppStart.launch, so the app reads it as it starts, and then polls
 * the banner or the games list with AppStart.waitFor. The banner tests inspect BannerAdView's
 * single child. The list test compares native ad rows against game rows. reset clears the server
 * config, the stored waterfalls and AdController's queues after each test, because all three are
 * held by objects that outlive a test.
 */
package com.selterex.app.ads

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.selterex.app.AppStart
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.ui.views.GameView
import com.selterex.app.ui.views.ad.AdMobNativeAdView
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ads from the server's waterfalls ("wf"), in the games list that the app starts on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AdsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppStart.useStandInServer()
    }

    @After fun reset() {
        StandInServer.appConfig = emptyMap()
        Settings.instance.adWaterfalls = null
        AdController.resetQueues()
    }

    @Test
    fun aWaterfallWhoseFirstSourceFailsShowsTheNextSourcesAdInTheBanner() {
        // Facebook refuses to serve an app not installed from the store; AdMob is next
        StandInServer.appConfig = mapOf("wf" to mapOf("100" to listOf("fb", "am")))
        val banner = AppStart.launch().findViewById<BannerAdView>(R.id.bannerAdView)
        assertTrue(AppStart.waitFor(10) { banner.childCount == 1 && banner.getChildAt(0) is AdView })
        // Runs the looper two more seconds so that a late callback from the failed first source
        // would show up in the checks below.
        AppStart.waitFor(2) { false }
        assertEquals(1, banner.childCount)
        assertTrue(banner.getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun aFailureReportedAfterTheLoadTimeoutLeavesTheNextAdInPlace() {
        StandInServer.appConfig = mapOf("wf" to mapOf("100" to listOf("am")))
        val banner = AppStart.launch().findViewById<BannerAdView>(R.id.bannerAdView)
        assertTrue(AppStart.waitFor(10) { banner.childCount == 1 })
        // A network that answers only after the 8 s load timeout has moved on, and then with a failure
        var late: BannerAdListener? = null
        // Never answers by itself; it keeps the listener so the test can report a failure at a
        // moment it chooses.
        val slow = object : BannerAdapter {
            override val ad = BannerAd(Banner.PubMatic)
            override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) { late = listener }
            override fun onResume() {}
            override fun onPause() {}
            override fun onDestroy() {}
        }
        banner.bannerAdapter = slow
        // The 12 s wait covers the 8 s load timeout, after which the banner must hold one child
        // again.
        assertTrue(AppStart.waitFor(12) { banner.childCount == 1 })
        val shown = banner.getChildAt(0)
        // The failure arrives after another ad is already shown; assertSame then checks that the
        // very same view object is still in place.
        late!!.onBannerFailed(slow)
        AppStart.waitFor(2) { false }
        assertSame(shown, banner.getChildAt(0))
    }

    @Test
    fun theGamesListHoldsNativeAdsAtTheirPositions() {
        StandInServer.appConfig = mapOf("wf" to mapOf("100" to listOf("amn")))
        val list = AppStart.launch().findViewById<RecyclerView>(R.id.gameList)
        // Only attached children are counted, which is why the screen is configured 2400dp tall so
        // that many rows are laid out.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it is GameView || it is AdMobNativeAdView }
        assertTrue(AppStart.waitFor(20) { rows().any { it is AdMobNativeAdView } })
        val rows = rows()
        val games = rows.count { it is GameView }
        // After the third game, then every seventh
        val expected = (3..games step 7).toList()
        // For each ad row, counts the game rows before it, so positions are measured in games and
        // ignore headers and other rows.
        val shown = rows.withIndex().filter { it.value is AdMobNativeAdView }.map { (i, _) -> rows.take(i).count { it is GameView } }
        assertEquals(expected, shown)
        rows.filterIsInstance<AdMobNativeAdView>().forEach { assertEquals("Ad", it.findViewById<TextView>(R.id.titleView).text.toString()) }
    }
}
