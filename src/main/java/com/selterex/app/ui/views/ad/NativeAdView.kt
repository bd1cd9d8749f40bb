/*
 * A FrameLayout with one extra nullable link string, built only through the two XML inflation
 * constructors.
 */
package com.selterex.app.ui.views.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdView : FrameLayout {

  var link: String? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
    context,
    attrs,
    defStyle)
}
