/*
 * Draws an inline image inside text, reusing one drawable from ImageSpan while it is still
 * referenced. getSize reports the drawable's width and copies the paint's font metrics, so the
 * line keeps its text height, and draw shifts the canvas to place the image.
 */
package com.selterex.library.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

class CachedDrawableSpan(private val ctx: Context, drawable: Drawable) : ImageSpan(drawable) {

    /**
     * Held weakly, so the drawable can be collected and is then fetched again from
     * super.getDrawable on the next access.
     */
    private var drawableRef: WeakReference<Drawable>? = null

    private val cachedDrawable: Drawable
        get() = drawableRef?.get() ?: run {
            val drawable = super.getDrawable()
            drawableRef = WeakReference(drawable)
            drawable
        }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = cachedDrawable
        canvas.save()
        // Centre the drawable vertically on the text line, then lift it by 2dp
        val transY = bottom - drawable.bounds.bottom + (drawable.intrinsicHeight - paint.fontMetricsInt.descent + paint.fontMetricsInt.ascent) / 2 - (2 * ctx.resources.displayMetrics.density).roundToInt()
        // Example: bottom 100, bounds.bottom 40, intrinsicHeight 40, descent 10, ascent -30 and
        // density 2 give 100 - 40 + 0 - 4 = 56.
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = cachedDrawable.bounds
        // The paint's metrics are copied rather than the drawable's height, so the line stays as
        // tall as its text; a null fm skips this step.
        fm?.also {
            paint.fontMetricsInt.also { p ->
                fm.ascent = p.ascent
                fm.descent = p.descent
                fm.top = p.top
                fm.bottom = p.bottom
            }
        }
        return rect.right
    }
}
