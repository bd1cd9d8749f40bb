/*
 * A FrameLayout for a stats header row whose only added behavior is implementing
 * SectionHeaderMarker; both constructors require an AttributeSet, as XML inflation supplies.
 */
package com.selterex.app.ui.stats.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selterex.app.ui.decorators.SectionHeaderMarker

class StatsHeaderRowView : FrameLayout, SectionHeaderMarker {
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
