package com.selterex.app.ads.adapters

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selterex.app.ads.AdAdapter
import com.selterex.app.ads.AdController
import com.selterex.app.ads.Ad2
import com.selterex.app.ads.Banner
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.ads.NativeAdListener2
import com.selterex.app.ads.NativeAdapter
import com.selterex.app.ads.adKey
import com.selterex.app.ads.isRectangle
import com.selterex.app.ads.onNativeAdFailed
import com.selterex.app.analytics.Analytics
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.ui.views.ad.VerizonNativeAdView
import com.selterex.app.utils.ConsentManager
import com.selterex.library.base.util.AppUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import com.verizon.ads.VASAds
import com.verizon.ads.inlineplacement.InlineAdFactory
import com.verizon.ads.inlineplacement.g_2
import com.verizon.ads.k
import com.verizon.ads.nativeplacement.NativeAdFactory
import com.verizon.ads.nativeplacement.e_2
import com.verizon.ads.t
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class VerizonAdapter(override val ad: Ad2): BannerAdapter, NativeAdapter {

    private var inlineAdFactory: InlineAdFactory? = null

    private var bannerAd: g_2? = null

    private var nativeAds = listOf<e_2>()

    override val loading = AtomicBoolean(false)

    private val bannerKey get() = adKey(R.string.key_verizon_banner)
    private val nativeKey get() = adKey(R.string.key_verizon_native)

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {

        val containerReference = WeakReference(container)

        Timber.e("TABLET? ${AppUtils.isTablet(container.context)}")

        val adSizes = when {
            isRectangle -> listOf(
                com.verizon.ads.inlineplacement.e_2(300, 250)
            )
            AppUtils.isTablet(container.context) -> listOf(
                com.verizon.ads.inlineplacement.e_2(728, 90)
            )
            else -> listOf(
                com.verizon.ads.inlineplacement.e_2(320, 50)
            )
        }

        InlineAdFactory(
            container.context,
            bannerKey,
            adSizes,
            object: InlineAdFactory.e_2 {
                override fun a(loader: InlineAdFactory, inlineAd: g_2?) {
                    Timber.i("onLoaded")
                    val layoutReference = containerReference.get()

                    inlineAd?.let {
                        bannerAd = it
                        val appCompatActivity = layoutReference?.context as? AppCompatActivity

                        appCompatActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                            container.addBanner(it, ad)
                            listener.onBannerLoaded(this@VerizonAdapter)
                            Analytics.shared.adLoaded(ad)
                        }
                    }
                        ?: run {
                            Timber.w("ad view is null")
                            listener.onBannerFailed(this@VerizonAdapter)
                            Analytics.shared.adFailed(ad)
                        }
                }

                override fun b(loader: InlineAdFactory, error: t) {
                    Timber.w("onError $error")
                    listener.onBannerFailed(this@VerizonAdapter)
                    Analytics.shared.adFailed(ad)
                }
            }
        ).also { factory ->
            inlineAdFactory = factory

            factory.u(
                object: g_2.e_2 {
                    override fun a(inlineAd: g_2, name: String, value: String, map: Map<String, Any?>) {
                        // NO-OP
                    }

                    override fun b(inlineAd: g_2) {
                        // NO-OP
                    }

                    override fun c(inlineAd: g_2) {
                        // NO-OP
                    }

                    override fun d(inlineAd: g_2) {
                        Analytics.shared.adTapped(ad)
                    }

                    override fun e(inlineAd: g_2) {
                        // NO-OP
                    }

                    override fun f(inlineAd: g_2) {
                        // NO-OP
                    }

                    override fun g(inlineAd: g_2, error: t) {
                        Timber.w("onError $error")
                        listener.onBannerFailed(this@VerizonAdapter)
                    }

                    override fun h(inlineAd: g_2) {
                        // NO-OP
                    }
                }
            )
        }

        Analytics.shared.adRequested(ad)
    }

    // NativeAdapter

    override fun requestNativeAds(context: Context, listener: NativeAdListener2) {

        val ads = mutableListOf<e_2>()

        for (i in 0 until AdController.nativeAdCount()) {
            if (loading.get()) return

            NativeAdFactory(
                context,
                nativeKey,
                formats,
                object: NativeAdFactory.e_2 {
                    override fun a(loader: NativeAdFactory, error: t) {
                        onNativeAdFailed(listener, this@VerizonAdapter, error)
                    }

                    override fun b(
                        loader: NativeAdFactory,
                        nativeAd: e_2?
                    ) {
                        if (loading.get()) return

                        nativeAd?.also {
                            ads += it

                            if (ads.size == AdController.nativeAdCount()) {
                                nativeAds = ads
                                listener.onNativeAdLoaded(this@VerizonAdapter)
                            }
                        } ?: onNativeAdFailed(listener, this@VerizonAdapter)
                    }
                }
            ).m(
                object: e_2.e_3 {
                    // NO-OP
                    override fun a(nativeAd: e_2, name: String, value: String, extras: MutableMap<String, Any?>) {
                    }

                    override fun b(nativeAd: e_2, impression: k) {
                        Analytics.shared.adTapped(ad)
                    }

                    override fun c(nativeAd: e_2, error: t) {
                        onNativeAdFailed(listener, this@VerizonAdapter, error)
                    }

                    // NO-OP
                    override fun d(nativeAd: e_2) {
                    }
                }
            )
        }
    }

    override fun updateNativeAdView(view: ViewGroup, index: Int) {
        if (loading.get()) return

        val ad = AdController.nativeAdAt(index, nativeAds)

        if (view is VerizonNativeAdView && ad != null) {
            Timber.d("updateNativeAdView")
            view.bindAd(ad)
        } else {
            Timber.w("updateNativeAdView failed, ad=$ad, view=${view.javaClass.canonicalName}")
        }
    }

    override fun onResume() {
        // NO-OP
    }

    override fun onPause() {
        // NO-OP
    }

    override fun onDestroy() {
        inlineAdFactory?.b()
        bannerAd?.i()
        for (nativeAd in nativeAds) {
            nativeAd.j()
        }
    }

    companion object {
        private val formats = arrayOf("inline")

        private val verizonKey get() = AdAdapter.resolveAltKey(Banner.Verizon, R.string.key_verizon, null)

        fun initialize(app: Application) {
            com.verizon.ads.edition.a.e(app, verizonKey)

            // Ads may be served unless consent applies and was not given
            var canServeAds = true

            if (ConsentManager.isConsentRequired(app)) {
                canServeAds = ConsentManager.isConsentObtained(app)
            }

            VASAds.K(canServeAds)

            VASAds.L(canServeAds)
        }
    }
}
