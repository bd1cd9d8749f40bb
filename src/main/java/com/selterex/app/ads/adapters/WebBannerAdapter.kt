/*
 * Shows a house banner by loading an ad page into a WebView that fills the container width at 50
 * dp high. A finished page counts as a successful load, any link the page opens is sent to an
 * external activity, and an HTTP error on the ad page itself counts as a failure. Separate
 * WebViewClient variants serve Lollipop and later, which receive request objects, and older
 * versions, which receive plain URL strings. Nothing is kept between calls, so the lifecycle
 * methods are empty.
 */
package com.selterex.app.ads.adapters

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.ads.Ad
import com.selterex.app.ads.BannerAdListener
import com.selterex.app.ads.BannerAdapter
import com.selterex.app.analytics.Analytics
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.Converter
import com.selterex.library.base.util.AppUtils
import timber.log.Timber
import java.net.URLDecoder
import java.util.Locale

class WebBannerAdapter(override val ad: Ad) : BannerAdapter {

    @TargetApi(21)
    private fun handleHttpError(listener: BannerAdListener, request: WebResourceRequest?, response: WebResourceResponse?) {
        Timber.e("onReceivedHttpError: ${response?.statusCode} ${response?.reasonPhrase} ${request?.url}")
        // Only an error on the ad page URL fails the banner; errors from its sub-resources are
        // just logged.
        if (request?.url?.toString()?.contains("https://www.bannerhost.example/ad.php") == true)
            listener.onBannerFailed(this)
    }

    /**
     * Opens the link in whatever activity handles ACTION_VIEW and records a tap if there was a
     * URI. It then always tells the listener the banner failed and returns true, so the WebView
     * itself does not navigate.
     */
    private fun handleUrlClick(context: Context, uri: Uri?, listener: BannerAdListener): Boolean {
        uri?.let {
            context.startActivity(Intent(Intent.ACTION_VIEW, it))
            Analytics.shared.adTapped(ad)
        }
        listener.onBannerFailed(this)
        return true
    }

    /**
     * Every branch gives full width, 50 dp height and bottom gravity; LinearLayout parents get
     * LinearLayout params and all others get FrameLayout params.
     */
    private fun createBannerLayoutParams(group: ViewGroup): ViewGroup.MarginLayoutParams {
        return when (group) {
            is LinearLayout -> LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Converter.dpToPx(50)).also {
                it.gravity = Gravity.BOTTOM
            }
            is FrameLayout -> FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Converter.dpToPx(50)).also {
                it.gravity = Gravity.BOTTOM
            }
            else -> FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Converter.dpToPx(50)).also {
                it.gravity = Gravity.BOTTOM
            }
        }
    }

    override fun requestAndDisplayBannerAd(container: BannerAdView, listener: BannerAdListener) {
        val context = container.context
        // If the WebView cannot be constructed, the failure is reported and nothing is added to
        // the container.
        val webView = try {
            WebView(context)
        } catch (e: Throwable) {
            Timber.e(e, "requestAndDisplayBannerAd")
            listener.onBannerFailed(this)
            return
        }
        webView.layoutParams = createBannerLayoutParams(container)
        webView.webViewClient = if (AppHelper.instance.isLollipopOrLater) object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener.onBannerLoaded(this@WebBannerAdapter)
                Analytics.shared.adLoaded(ad)
            }

            @TargetApi(21)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Timber.e("shouldOverrideUrlLoading: ${request?.url}")
                return handleUrlClick(context, request?.url, listener)
            }
            @TargetApi(21)
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
                handleHttpError(listener, request, response)
                // Analytics records a failure for every HTTP error, including those that do not
                // notify the listener.
                Analytics.shared.adFailed(ad)
            }
        } else object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener.onBannerLoaded(this@WebBannerAdapter)
                Analytics.shared.adLoaded(ad)
            }

            /**
             * Older versions pass the URL as a string, which is UTF-8 decoded before parsing.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
                handleUrlClick(context, Uri.parse(URLDecoder.decode(url, "UTF-8")), listener)
        }
        container.addBanner(webView, ad)
        // The query carries the league short name lower-cased in Locale.US, the build flavor, the
        // version code and the locale.
        webView.loadUrl("https://www.bannerhost.example/ad.php?"
                + "l=${AppConfig.league.shortName.toLowerCase(Locale.US)}"
                + "&st=google"
                + "&t=${BuildFlavor.instance.flavorName}"
                + "&v=${AppHelper.instance.versionCode}"
                + "&lo=${AppUtils.locale(SportsApp.instance())}"
        )
        Analytics.shared.adRequested(ad)
    }

    override fun onDestroy() {}
    override fun onPause() {}
    override fun onResume() {}
}
