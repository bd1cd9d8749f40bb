/*
 * Horizontal scroll view subclass that adds no behavior of its own and only exposes the two XML
 * inflation constructors.
 */
package com.selterex.app.ui.global

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class SportsHorizontalScrollView : HorizontalScrollView {
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
