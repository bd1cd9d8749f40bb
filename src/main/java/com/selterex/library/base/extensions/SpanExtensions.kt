/*
 * Adds string helpers and Spannable helpers that each attach one span and return the same
 * Spannable for chaining. They skip the span, rather than throwing, when start is negative or end
 * passes the length.
 */
package com.selterex.library.base.extensions

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import com.selterex.library.base.CachedDrawableSpan

import java.util.Locale

/**
 * A fixed Locale.US keeps the result independent of the device locale, such as Turkish dotted and
 * dotless i.
 */
fun String.lowerCased() = toLowerCase(Locale.US)
fun String.toLowerCaseUs() = lowerCased()

/**
 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
 */
fun String.parseColor() = Color.parseColor(this)

fun Spannable.spanColor(@ColorInt color: Int, start: Int = 0, end: Int = length): Spannable
        = apply {
    // INCLUSIVE_EXCLUSIVE: text inserted at start takes the span, text inserted at end does not.
    if (start >= 0 && end <= length) setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}
fun Spannable.spanColorRange(@ColorInt color: Int, start: Int, end: Int) = spanColor(color, start, end)

fun Spannable.spanFont(font: String, start: Int = 0, end: Int = length): Spannable {
    if (start >= 0 && end <= length) setSpan(TypefaceSpan(font), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun Spannable.spanImage(ctx: Context, @DrawableRes resId: Int, start: Int = 0)
        : Spannable {
    if (start >= 0) {
        // The image covers exactly one character: for start = 3 the span is 3..4, which needs
        // length of at least 4.
        val end = start + 1
        if (end <= length) {
            AppCompatResources
                    .getDrawable(ctx, resId)
                    ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
                    ?.also { setSpan(CachedDrawableSpan(ctx, it), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
        }
    }
    return this
}

/**
 * Proportion scales the text size, so 1.5f draws the range one and a half times larger.
 */
fun Spannable.spanSize(proportion: Float, start: Int = 0, end: Int = length): Spannable {
    if (start >= 0 && end <= length) setSpan(RelativeSizeSpan(proportion), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun Spannable.spanStyle(style: Int, start: Int = 0, end: Int = length): Spannable {
    if (start >= 0 && end <= length)  setSpan(StyleSpan(style), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}
