/*
 * Fills a fixed set of child containers from one native ad object passed to bindAd. For each named
 * component (title, body, callToAction, disclaimer, iconImage, mainImage) it clears the matching
 * container, asks the ad for that component with getComponent, casts the result to
 * VerizonNativeTextComponent or VerizonNativeImageComponent, and adds the view returned by getView.
 * Text components first get an SP size, a color and, except for the call to
 * action, a typeface. Image components get fixed dp layout sizes instead. The three colors are
 * chosen once per instance by themedColor from pairs of dark and light resources.
 */
package com.selterex.app.ui.views.ad

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.selterex.app.R as AppR
import com.selterex.app.extensions.themedColor
import com.selterex.app.utils.DisplayUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import com.verizon.ads.ViewComponent
import com.verizon.ads.nativeplacement.NativeAd
import com.verizon.ads.verizonnativecontroller.VerizonNativeImageComponent
import com.verizon.ads.verizonnativecontroller.VerizonNativeTextComponent

class VerizonNativeAdView : FrameLayout {

  /**
   * Color passed to setTextColor for the title; the body and the disclaimer use the two colors below.
   */
  private val titleColor = themedColor(R.color.game_team_dark, R.color.game_team_light)

  private val statusBottomColor = themedColor(R.color.game_status_bottom_dark, R.color.game_status_bottom_light)
  private val channelColor = themedColor(R.color.game_channel_dark, R.color.game_channel_light)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
    context,
    attrs,
    defStyle)

  /**
   * Clearing each container before adding keeps a rebind from stacking views on top of the
   * previous ad's. If getComponent returns null or a type that fails the cast, that container is left empty.
   */
  fun bindAd(ad: NativeAd) {
    findViewById<FrameLayout>(AppR.id.titleContainer).removeAllViews()
    val titleViewProxy : VerizonNativeTextComponent? = ad.getComponent(context, "title") as? VerizonNativeTextComponent
    titleViewProxy?.let {
      it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
      it.setTextColor(titleColor)
      it.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
      val adView = it.getView(context)
      findViewById<FrameLayout>(AppR.id.titleContainer).addView(adView)
    }

    findViewById<FrameLayout>(AppR.id.bodyContainer).removeAllViews()
    val bodyViewProxy : VerizonNativeTextComponent? = ad.getComponent(context, "body") as? VerizonNativeTextComponent
    bodyViewProxy?.let {
      it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
      it.setTextColor(statusBottomColor)
      it.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL))
      val adView = it.getView(context)
      findViewById<FrameLayout>(AppR.id.bodyContainer).addView(adView)
    }

    findViewById<FrameLayout>(AppR.id.ctaContainer).removeAllViews()
    val ctaViewProxy : VerizonNativeTextComponent? = ad.getComponent(context, "callToAction") as? VerizonNativeTextComponent
    ctaViewProxy?.let {
      it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
      it.setTextColor(ContextCompat.getColor(context, R.color.nav_link))
      val adView = it.getView(context)
      findViewById<FrameLayout>(AppR.id.ctaContainer).addView(adView)
    }

    findViewById<FrameLayout>(AppR.id.sponsoredContainer).removeAllViews()
    val disclaimerProxy : VerizonNativeTextComponent? = ad.getComponent(context, "disclaimer") as? VerizonNativeTextComponent
    disclaimerProxy?.let {
      it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
      it.setTextColor(channelColor)
      it.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL))
      val adView = it.getView(context)
      findViewById<FrameLayout>(AppR.id.sponsoredContainer).addView(adView)
    }

    findViewById<FrameLayout>(AppR.id.iconContainer).removeAllViews()
    val iconViewProxy : ViewComponent? = ad.getComponent(context, "iconImage") as? VerizonNativeImageComponent
    iconViewProxy?.let {
      val adView = it.getView(context)
      // 32 dp square; at density 2.0 this is 64 by 64 pixels.
      adView.layoutParams = ViewGroup.LayoutParams(DisplayUtils.intDpToPixelsRounded(32), DisplayUtils.intDpToPixelsRounded(32))
      findViewById<FrameLayout>(AppR.id.iconContainer).addView(adView)
    }

    findViewById<FrameLayout>(AppR.id.mainImageContainer).removeAllViews()
    val mainImageViewProxy : ViewComponent? = ad.getComponent(context, "mainImage") as? VerizonNativeImageComponent
    mainImageViewProxy?.let {
      val adView = it.getView(context)
      // 160 by 85 dp, for example 320 by 170 pixels at density 2.0.
      adView.layoutParams = FrameLayout.LayoutParams(DisplayUtils.intDpToPixelsRounded(160), DisplayUtils.intDpToPixelsRounded(85))
      findViewById<FrameLayout>(AppR.id.mainImageContainer).addView(adView)
    }
  }
}
