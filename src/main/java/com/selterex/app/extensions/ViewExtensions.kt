/*
 * The names callers import from this package for the helpers of sharing/ThemeColors.kt and
 * sharing/GameShare.kt.
 */
package com.selterex.app.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.selterex.app.sharing.setDoubleClickListener
import com.selterex.app.sharing.shouldHideScores
import com.selterex.app.sharing.themedDrawableRes
import com.selterex.app.sharing.updateLeftDrawable
import com.selterex.app.sharing.updateRightDrawable
import com.selterex.library.base.model.Game
import com.selterex.app.sharing.inflateAndAdd as addInflated
import com.selterex.app.sharing.themedColor as themedColorOf

/**
 * Forwards both ids unchanged to sharing's themedColor, imported as themedColorOf so the call
 * cannot resolve back to this same-named extension.
 */
@ColorInt
fun View.themedColor(@ColorRes dark: Int, @ColorRes light: Int) = themedColorOf(dark, light)

@DrawableRes
fun View.themedDrawable(@DrawableRes dark: Int, @DrawableRes light: Int) = themedDrawableRes(dark, light)

/**
 * T is inferred from the caller's expected type and handed to the shared helper unchanged.
 */
fun <T : View> LayoutInflater.inflateAndAdd(@LayoutRes layout: Int, root: ViewGroup): T = addInflated(layout, root)

/**
 * Same helper with T fixed to View, for callers needing no narrower type.
 */
fun LayoutInflater.inflateChild(@LayoutRes layout: Int, parent: ViewGroup) = addInflated<View>(layout, parent)

/**
 * Delegates to sharing's setDoubleClickListener rather than View.setOnClickListener.
 */
fun View.setClickListener(listener: View.OnClickListener) = setDoubleClickListener(listener)

/**
 * Start maps to the helper's left variant and end to its right one; allowNull is passed as is.
 */
fun TextView.setStartDrawable(drawable: Drawable?, allowNull: Boolean) = updateLeftDrawable(drawable, allowNull)

fun TextView.setEndDrawable(drawable: Drawable?, allowNull: Boolean) = updateRightDrawable(drawable, allowNull)

/**
 * Recomputed by shouldHideScores on every read.
 */
val Game.hideScores get() = shouldHideScores()
