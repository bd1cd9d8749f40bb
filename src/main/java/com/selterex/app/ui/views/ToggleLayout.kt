/*
 * A segmented control in which one child, identified by id, is highlighted. onFinishInflate
 * attaches click handlers to ToggleView children and selects the first child. Every write to
 * selectedId repaints all children through updateAppearance, whether it comes from a click,
 * setOnToggleListener or inflation. The highlight is a tinted, partly transparent background: the
 * selected child uses the theme color and the others use a themed toggle color.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.selterex.app.extensions.themedColor
import com.selterex.app.model.Settings
import com.selterex.app.ui.ToggleView
import com.selterex.app.utils.DisplayUtils
import com.sports.scores.football.schedule.new_england.patriots.R

class ToggleLayout : LinearLayout {
    /**
     * Assigning this always repaints; an id that matches no child leaves every TextView child in
     * the unselected look.
     */
    @IdRes
    var selectedId: Int = 0
        set(value) {
            field = value
            updateAppearance()
        }
    private val selectedColor = Settings.instance.theme.color
    private val unselectedColor = themedColor(R.color.toggle_background_dark, R.color.toggle_background_light)

    /**
     * Background opacity as percentages; 50 becomes roughly half of 255 after percentToAlpha.
     */
    private val selectedAlpha = 50
    private val unselectedAlpha = 25

    private var listener: ToggleViewListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private fun updateAppearance() {
        (0 until childCount).forEach {
            // Children that are not TextViews are skipped and keep their current background.
            with(getChildAt(it) as? TextView) {
                if (this == null) {
                    return@forEach
                }
                val baseColor = if (selectedId == id) selectedColor else unselectedColor
                val backgroundAlphaPercent = if (selectedId == id) selectedAlpha else unselectedAlpha
                // converts a 0-100 percentage into a 0-255 alpha value
                val backgroundAlpha = DisplayUtils.percentToAlpha(backgroundAlphaPercent)

                // The first and last children get shaped end-cap drawables tinted by multiplying
                // with baseColor. With a single child, index 0 matches first, so it gets only the
                // left cap. Middle children get a flat color with the alpha merged in.
                when (it) {
                    0 -> {
                        val drawable = ContextCompat.getDrawable(this@ToggleLayout.context, R.drawable.background_toggle_left)
                        drawable?.colorFilter = PorterDuffColorFilter(baseColor, PorterDuff.Mode.MULTIPLY)
                        drawable?.alpha = backgroundAlpha
                        background = drawable
                    }
                    childCount - 1 -> {
                        val drawable = ContextCompat.getDrawable(this@ToggleLayout.context, R.drawable.background_toggle_right)
                        drawable?.colorFilter = PorterDuffColorFilter(baseColor, PorterDuff.Mode.MULTIPLY)
                        drawable?.alpha = backgroundAlpha
                        background = drawable
                    }
                    else -> {
                        setBackgroundColor(ColorUtils.setAlphaComponent(baseColor, backgroundAlpha))
                    }
                }
            }
        }
    }

    /**
     * Selects toggleId before storing the listener, so this initial selection never fires a
     * callback.
     */
    fun setOnToggleListener(@IdRes toggleId: Int, listener: ToggleViewListener) {
        selectedId = toggleId
        this.listener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val disabledTextColor = Settings.instance.theme.colorWithAlpha(unselectedAlpha)

        (0 until childCount).forEach {
            if (getChildAt(it) !is ToggleView) {
                // Children that are not ToggleViews get a fixed theme color at the unselected
                // opacity.
                getChildAt(it).setBackgroundColor(disabledTextColor)
            } else {
                // A click updates the selection first, so the appearance is current when the
                // listener runs; before setOnToggleListener there is no listener and clicks only
                // restyle.
                getChildAt(it).setOnClickListener { view ->
                    selectedId = view.id
                    listener?.onToggleSelected(view as ToggleView)
                }
            }
        }

        // Defaults to the first child; an empty layout falls back to 0.
        selectedId = getChildAt(0)?.id ?: 0
    }
}
