/*
 * A LinearLayout for one stats row with no added behavior; both constructors require an
 * AttributeSet, as XML inflation supplies.
 */
package com.selterex.app.ui.stats.player

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class StatsRowView : LinearLayout {
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
