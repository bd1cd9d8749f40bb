/*
 * Converts dp to pixels by multiplying by the display density. The density and the screen width
 * are read once from the app's resources when the object is first used.
 */
package com.selterex.app.utils

import com.selterex.app.SportsApp
import kotlin.math.roundToInt

typealias Converter = DisplayUtils

object DisplayUtils {

  private var density: Float = 0f
  private var screenWidth = 0

  init {
    val res = SportsApp.get.resources
    val dm = res.displayMetrics
    density = dm.density

    screenWidth = dm.widthPixels
  }

  /**
   * Maps 0..100 to 0..255; 50 gives 127.5, which rounds to 128.
   */
  fun percentToAlpha(percent: Int): Int {
    return (percent * 255f / 100f).roundToInt()
  }

  fun floatDpToPixels(dp: Float): Float {
    return dp * density
  }

  fun intDpToPixels(dp: Int): Float {
    return dp * density
  }

  fun floatDpToPixelsRounded(dp: Float): Int {
    return (dp * density).roundToInt()
  }

  fun intDpToPixelsRounded(dp: Int): Int {
    return (dp * density).roundToInt()
  }

  fun getDensity(): Float {
    return density
  }

  // The other forms callers use
  val instance get() = this
  val Converter get() = this
  @get:JvmName("converterAlias") val converter get() = this
  fun dpToPx(dp: Int) = intDpToPixelsRounded(dp)
  fun floatDpToPx(dp: Float) = floatDpToPixelsRounded(dp)
  fun dpToPxFloat(dp: Int) = intDpToPixels(dp)
  fun pxFromDp(dp: Float) = floatDpToPixels(dp)
  fun pxFromDpInt(dp: Int) = intDpToPixelsRounded(dp)
  fun toPixels(dp: Int) = intDpToPixelsRounded(dp)
  fun toPixelsFloat(dp: Int) = intDpToPixels(dp)
  fun dp(dp: Int) = intDpToPixelsRounded(dp)
  fun dpFloat(dp: Int) = intDpToPixels(dp)
  fun density() = density
  fun screenWidth() = screenWidth
  fun screenWidthDp() = (screenWidth / density).toInt()

  fun getScreenWidth(): Int {
    return screenWidth
  }
}
