/*
 * A ViewPager that can stop swipe paging. While noSwipe is true it reports that it cannot scroll
 * horizontally and neither intercepts nor consumes touches, so other views receive them. These
 * overrides do not block page changes made from code.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SportsViewPager : ViewPager {
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  /**
   * Read on every touch and every scroll query, so a change takes effect on the next event.
   */
  var noSwipe = false

  override fun canScrollHorizontally(direction: Int): Boolean {
    return !noSwipe && super.canScrollHorizontally(direction)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    return !noSwipe && super.onTouchEvent(event)
  }

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    return !noSwipe && super.onInterceptTouchEvent(event)
  }
}
