/*
 * Extends SportsToolbar for the main screen with a nav block inflated from a stub. The block is
 * sized to the screen width minus margins that depend on density, and after every layout it is
 * re-centered on screen by adjusting its translationX. The updateFor methods switch modes: they
 * set the nav text, wire the filter icon to MainActivity callbacks, or add a chevron beside the
 * title. reset undoes these. onFinishInflate must run before onLayout or reset, since both read
 * the lateinit nav layout.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.SportsApp
import com.selterex.app.sharing.setupOnceCompatible
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.utils.DisplayUtils

class SportsMainToolbar : SportsToolbar {
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  /**
   * Cached title view found by setRightDrawable. It stays null until a child whose text equals the
   * current title exists.
   */
  private var titleTextView: TextView? = null
  private lateinit var toolbarNavLayout: FrameLayout
  /**
   * Buffer reused by getLocationOnScreen on each layout pass.
   */
  private val location = IntArray(2)
  /**
   * Resolved once at construction. It is null when the host is not a MainActivity, and then the
   * filter icon clicks do nothing.
   */
  private val mainActivity = activity as? MainActivity

  private fun setRightDrawable(drawable: Drawable?) {
    if (titleTextView == null) {
      // No ID?  Gotta loop
      for (i in 0 until childCount) {
        val child = getChildAt(i)
        // The title view is matched by comparing its text with the toolbar title. If no child
        // matches, the drawable below is not applied.
        if (child is TextView && child.text == title) {
          child.compoundDrawablePadding = DisplayUtils.dp(6)
          titleTextView = child
          break
        }
      }
    }

    titleTextView?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    toolbarNavLayout = (findViewById<ViewStub>(R.id.toolbarNavLayoutStub)
        .inflate() as FrameLayout)

    // The block sets the nav layout width and requests a new layout, so onLayout re-centers using
    // that width.
    setupOnceCompatible {
      val navMargins = if (DisplayUtils.density() < 2) NAV_VIEW_MARGINS_SHITTY_PHONE else NAV_VIEW_MARGINS
      val width = DisplayUtils.screenWidth() - 2 * DisplayUtils.dpFloat(navMargins)
      toolbarNavLayout.layoutParams.width = width.toInt()
      requestLayout()
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)

    // Adds the gap between the screen center and the nav layout's center to translationX. Example:
    // screen 1080 px, left edge at 100, width 904 gives 540 − 100 − 452 = −12, a shift left of 12
    // px. Screen location includes translation, so once centered the sum is 0 and later passes
    // leave it in place.
    toolbarNavLayout.getLocationOnScreen(location)

    // Keep the nav layout centered horizontally on the screen
    toolbarNavLayout.translationX += (DisplayUtils.screenWidth() / 2 - location[0] - toolbarNavLayout.width / 2)
  }

  /**
   * Adds to the base reset, which already hides the filter icon: it removes the stats chevron,
   * hides the nav block and drops the toolbar's own click listener.
   */
  override fun reset() {
    super.reset()
    setRightDrawable(null)
    toolbarNavLayout.visibility = View.GONE
    setOnClickListener(null)
  }

  /**
   * Sets only the nav text and the filter icon. The nav layout's visibility is left as it is.
   */
  fun updateForDraftList(title: CharSequence) {
    findViewById<AppCompatTextView>(R.id.toolbarNavText).text = title

    findViewById<AppCompatImageView>(R.id.toolbarFilterIcon)
        .apply { setOnClickListener { mainActivity?.onDraftFilterClick() } }
        .visibility = View.VISIBLE
  }

  fun updateForGameList(title: CharSequence, hideNav: Boolean) {
    // hideNav hides only the previous and next arrows. The nav layout and its title are still
    // shown.
    findViewById<AppCompatImageView>(R.id.toolbarNavPrevious).visibility = if (hideNav) View.GONE else View.VISIBLE
    findViewById<AppCompatImageView>(R.id.toolbarNavNext).visibility = if (hideNav) View.GONE else View.VISIBLE
    findViewById<AppCompatTextView>(R.id.toolbarNavText).text = title

    findViewById<AppCompatImageView>(R.id.toolbarFilterIcon)
        .apply { setOnClickListener { mainActivity?.onGameFilterClick() } }
        .visibility = View.VISIBLE

    toolbarNavLayout.visibility = View.VISIBLE
  }

  /**
   * Loads the chevron with the application context and puts it on the right side of the title.
   */
  fun updateForStats() {
    setRightDrawable(AppCompatResources.getDrawable(SportsApp.instance, R.drawable.title_chevron_down))
  }

  companion object {
    private const val TAG = "SportsToolbar"

    /**
     * Horizontal margin in dp on each side of the nav layout. The 60 dp value replaces it when
     * density is below 2.
     */
    private const val NAV_VIEW_MARGINS = 44
    private const val NAV_VIEW_MARGINS_SHITTY_PHONE = 60
  }
}
