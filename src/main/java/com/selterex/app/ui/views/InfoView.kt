/*
 * Shows a tip bubble described by an InfoItem. show places the view near the top of a
 * CoordinatorLayout, points its triangle using the item's gravity, sets the text and fades the
 * bubble in. The triangle bobs until a tap fades the bubble out and sets it to GONE.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.R
import com.selterex.app.model.InfoItem
import com.selterex.app.utils.DisplayUtils

class InfoView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun show(infoItem: InfoItem) {
        // Gravity is always TOP combined with the item's gravity, and the same side offset,
        // converted by DisplayUtils.toPixels, sets both margins.
        layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or infoItem.gravity
            leftMargin = DisplayUtils.toPixels(infoItem.sideOffset)
            rightMargin = DisplayUtils.toPixels(infoItem.sideOffset)
        }

        (findViewById<View>(R.id.triangleView).layoutParams as FrameLayout.LayoutParams).gravity = infoItem.gravity
        findViewById<AppCompatTextView>(R.id.textView).setText(infoItem.textRes)
        translationY = DisplayUtils.toPixelsFloat(infoItem.topOffset)

        animate().alpha(1f).apply {
            duration = 300L
            // Passes null, so no end action is set for the fade-in.
            withEndAction(null)
        }.start()

        setOnClickListener {
            // The listener is removed first, so further taps during the fade-out do nothing.
            setOnClickListener(null)

            animate().alpha(0f).apply {
                duration = 300L
                withEndAction { visibility = View.GONE }
            }.start()
        }

        // Moves the triangle down by up to half its own height and back, 300 ms each way,
        // repeating without end.
        TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }.also {
            findViewById<AppCompatImageView>(R.id.triangleView).startAnimation(it)
        }
    }
}
