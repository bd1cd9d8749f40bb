/*
 * Extension helpers for views and text views. They pick theme-dependent color and drawable
 * resources, fade text changes, and set centered layout params. They also load remote images into
 * compound drawable slots through Picasso and defer work until a view has been laid out. The rest
 * throttle repeated clicks and tint the tab background from the current theme's settings. All
 * helpers act on the receiver view and its context; the only state they keep is a per-listener
 * click timestamp.
 */
package com.selterex.app.sharing

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.selterex.app.AppConfig
import com.selterex.app.model.Settings
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.DisplayUtils
import com.sports.scores.football.schedule.new_england.patriots.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

@ColorInt
fun View.themedColor(@ColorRes defaultColor: Int, @ColorRes customColor: Int): Int {
    // Resolves the resource id chosen by themedColorRes into a color int against this view's
    // context.
    return ContextCompat.getColor(context, themedColorRes(defaultColor, customColor))
}

@ColorRes
fun View.themedColorRes(@ColorRes defaultColor: Int, @ColorRes customColor: Int): Int {
    // The choice between default and custom is delegated to AppHelper's pickColorRes; nothing here
    // inspects the theme.
    return AppHelper.instance.pickColorRes(defaultColor, customColor)
}

fun View.themedDrawable(@DrawableRes defaultDrawable: Int, @DrawableRes customDrawable: Int): Drawable? {
    // AppCompatResources.getDrawable can return null, so callers must handle a missing drawable.
    return AppCompatResources.getDrawable(context, themedDrawableRes(defaultDrawable, customDrawable))
}

@DrawableRes
fun View.themedDrawableRes(@DrawableRes defaultDrawable: Int, @DrawableRes customDrawable: Int): Int {
    return AppHelper.instance.pickDrawableRes(defaultDrawable, customDrawable)
}

fun TextView.animateTextChange(text: CharSequence, @ColorInt color: Int? = null) {
    // early exit if text hasn't changed
    if (this.text.toString() == text.toString()) {
        // Comparison is by plain string, so text that differs only in spans counts as unchanged
        // and the color is not applied either.
        return
    }

    // current text is blank: set the new text without animating
    if (this.text.isNullOrBlank()) {
        this.text = text
        color?.let { setTextColor(it) }
        return
    }
    // simple color and text change with alpha transition
    animate().alpha(0f).setDuration(150).withEndAction {
        this.text = text
        color?.let { setTextColor(it) }
        animate().alpha(1f).setDuration(200).withEndAction(null)
    }.start()
}

fun View.center(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) {
    // Replaces any existing layout params, margins included; gravity only takes effect when the
    // parent is a FrameLayout.
    val params = FrameLayout.LayoutParams(width, height)
    params.gravity = Gravity.CENTER
    layoutParams = params
}

@Suppress("UNCHECKED_CAST")
fun <T : View> LayoutInflater.inflateAndAdd(@LayoutRes layout: Int, root: ViewGroup): T {
    // Inflating with attachToRoot false uses root to build layout params, then the view is added
    // explicitly; a T that doesn't match the layout's root view fails at the caller.
    val view = inflate(layout, root, false)
    root.addView(view)
    return view as T
}

fun TextView.loadCompoundDrawable(url: String, width: Int, height: Int, position: Int = 0) {
    Picasso.get().load(url).resize(width, height).into(object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            if (bitmap != null) {
                // The array holds left, top, right and bottom; only slot position is replaced and
                // the others are reapplied unchanged.
                val drawables = compoundDrawables
                val drawable = BitmapDrawable(context.resources, bitmap)
                // Bounds are set by hand because setCompoundDrawables uses each drawable's bounds
                // rather than its intrinsic size.
                drawable.bounds = Rect(0, 0, width, height)
                drawables[position] = drawable
                this@loadCompoundDrawable.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
            }
        }

        // On failure or while loading, the current compound drawables are left as they were.
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    })
}

fun View.onGlobalLayout(onComplete: Runnable) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself on the first callback, so onComplete runs once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            onComplete.run()
        }
    })
}

fun View.onViewHasDimensions(onComplete: Runnable) {
    // A view already measured with a nonzero size runs onComplete at once; one with width 0 waits
    // for the next global layout.
    if (width > 0 && height > 0) {
        onComplete.run()
    } else {
        onGlobalLayout(onComplete)
    }
}

// ignores clicks arriving within delay ms of the last handled click
fun View.setDoubleClickListener(listener: View.OnClickListener, delay: Long = 1000L) {
    // Each call keeps its own timestamp, starting at 0 so the first click always passes. With
    // delay 1000, a click handled at t blocks one at t+900 but allows one at t+1001; the time is
    // recorded after the listener returns.
    var lastClick = 0L
    setOnClickListener { view ->
        if (System.currentTimeMillis() > lastClick + delay) {
            listener.onClick(view)
            lastClick = System.currentTimeMillis()
        }
    }
}

fun View.setTabLayoutBackground() {
    // If the resource is not a GradientDrawable, the background is left untouched.
    val drawable = AppCompatResources.getDrawable(context, R.drawable.background)?.mutate() as? GradientDrawable
    if (drawable != null) {
        drawable.setColor(Settings.instance.theme.color)
        // lighter themes use a higher alpha
        var alphaLevel = 50
        // Dark mode always uses 50. isSuperLight is checked before isLight, so a theme with both
        // flags gets 75.
        if (!AppConfig.isDarkTheme) {
            if (Settings.instance.theme.isSuperLight) {
                alphaLevel = 75
            } else if (Settings.instance.theme.isLight) {
                alphaLevel = 60
            }
        }
        drawable.alpha = DisplayUtils.percentToAlpha(alphaLevel)
        background = drawable
    }
}

// position: 0 = left, 1 = top, 2 = right, 3 = bottom
fun TextView.updateDrawable(position: Int, drawable: Drawable?, allowNull: Boolean) {
    // A null drawable only clears the slot when allowNull is true; otherwise the existing drawable
    // stays.
    if (allowNull || drawable != null) {
        val drawables = this.compoundDrawables
        drawables[position] = drawable
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }
}

fun TextView.updateLeftDrawable(drawable: Drawable?, allowNull: Boolean) {
    updateDrawable(0, drawable, allowNull)
}

fun TextView.updateRightDrawable(drawable: Drawable?, allowNull: Boolean) {
    updateDrawable(2, drawable, allowNull)
}

// The other names callers use for the helpers above
@ColorInt
fun themeColor(view: View, @ColorRes dark: Int, @ColorRes light: Int) = view.themedColor(dark, light)
@ColorInt @JvmName("viewThemeColor")
fun View.themeColor(@ColorRes dark: Int, @ColorRes light: Int) = themedColor(dark, light)
@ColorInt
fun View.pickThemeColor(@ColorRes dark: Int, @ColorRes light: Int) = themedColor(dark, light)
fun TextView.changeText(text: CharSequence) = animateTextChange(text)
fun LayoutInflater.inflateInto(@LayoutRes layout: Int, parent: ViewGroup) = inflateAndAdd<View>(layout, parent)
fun LayoutInflater.inflateView(@LayoutRes layout: Int, parent: ViewGroup) = inflateAndAdd<View>(layout, parent)
fun View.setDelayedClickListener(listener: View.OnClickListener) = setDoubleClickListener(listener)
fun View.setClickListenerWithDelay(listener: View.OnClickListener) = setDoubleClickListener(listener)
fun TextView.setLeftDrawable(drawable: Drawable?, notify: Boolean) = updateLeftDrawable(drawable, notify)
fun TextView.setRightDrawable(drawable: Drawable?, notify: Boolean) = updateRightDrawable(drawable, notify)
fun View.setupOnceCompatible(onComplete: Runnable) = onViewHasDimensions(onComplete)

object ThemeColors {
    @ColorInt
    fun themeColor(view: View, @ColorRes dark: Int, @ColorRes light: Int) = view.themedColor(dark, light)
    @ColorInt
    fun getColor(view: View, @ColorRes dark: Int, @ColorRes light: Int) = view.themedColor(dark, light)
    fun setText(textView: TextView, text: CharSequence) { textView.text = text }
    fun inflate(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup) = inflater.inflateAndAdd<View>(layout, parent)
    // An ad layout takes the list background of the current theme
    fun applyTheme(view: View) = view.setBackgroundColor(AppHelper.getThemedColor(R.color.game_item_background_dark, R.color.white))
}
