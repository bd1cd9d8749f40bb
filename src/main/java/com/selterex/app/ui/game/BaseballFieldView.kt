/*
 * Custom LinearLayout that, once its XML children exist, loads the dark- or light-theme drawables
 * into the field image and the three base images, and then shrinks two status text sizes on narrow
 * screens. The theme and the screen width are read only here, so the images and sizes are set once
 * for each inflation.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.AppConfig
import com.selterex.app.utils.DisplayUtils
import com.sports.scores.football.schedule.new_england.patriots.R

class BaseballFieldView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    /**
     * Runs after the layout's children are inflated, so the findViewById lookups below can
     * resolve. Each id must be present in the inflated layout, or the call on the result fails
     * with a null pointer.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<AppCompatImageView>(R.id.fieldImage).setImageDrawable(AppCompatResources.getDrawable(context,
            if (AppConfig.isDarkTheme()) R.drawable.baseball_field_dark else R.drawable.baseball_field_light))

        findViewById<AppCompatImageView>(R.id.firstBase).setImageDrawable(AppCompatResources.getDrawable(context,
            if (AppConfig.isDarkTheme()) R.drawable.baseball_field_1 else R.drawable.baseball_field_1_light))

        findViewById<AppCompatImageView>(R.id.secondBase).setImageDrawable(AppCompatResources.getDrawable(context,
            if (AppConfig.isDarkTheme()) R.drawable.baseball_field_2 else R.drawable.baseball_field_2_light))

        findViewById<AppCompatImageView>(R.id.thirdBase).setImageDrawable(AppCompatResources.getDrawable(context,
            if (AppConfig.isDarkTheme()) R.drawable.baseball_field_3 else R.drawable.baseball_field_3_light))

        // The 800dp limit is inclusive. On a 411dp-wide phone, the top status is set to 13sp and
        // the bottom status to 12sp. Wider screens keep the sizes from the layout.
        if (DisplayUtils.screenWidthDp() <= 800) {
            findViewById<AppCompatTextView>(R.id.fieldTopStatus).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            findViewById<AppCompatTextView>(R.id.fieldBottomStatus).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }
}
