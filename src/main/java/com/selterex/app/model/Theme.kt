/*
 * Describes a color theme either by team id or by a fixed AppColor and turns it, on each access,
 * into a color int, a label and state-list drawables. When appColor is set it takes precedence.
 * Otherwise the team is looked up through TeamRepo, with R.color.theme_blue and R.string.blue as
 * fallbacks when no team is found. Nothing is cached: each getter reads the application context
 * and repository again. The drawables also follow AppConfig.isDarkTheme at the moment they are
 * built.
 */
package com.selterex.app.model

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.TeamRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Theme(
    val teamId: Int? = null,
    val appColor: AppColor? = null
) {

    constructor(teamId: Int) : this(teamId, null)

    /**
     * Only the team's id is kept, so later color and label lookups go back through TeamRepo by id.
     */
    constructor(team: Team) : this(team.id, null)

    constructor(appColor: AppColor) : this(null, appColor)

    @get:ColorInt
    val color: Int
        get() = when {
            // appColor wins even if teamId is also set, so a theme holding both shows the
            // AppColor.
            appColor != null -> ContextCompat.getColor(SportsApp.get, appColor.getColor())
            else -> {
                val team = TeamRepo.instance.getTeamById(teamId)
                if (team != null)
                    team.colorInt
                else
                    ContextCompat.getColor(SportsApp.get, R.color.theme_blue)
            }
        }

    /**
     * Light themes get a stronger tint, 15 percent instead of 10, so the highlight stays visible.
     */
    @get:ColorInt
    val highlightColor: Int
        get() = colorWithAlpha(if (isLight) 15 else 10)

    @ColorInt
    fun colorWithAlpha(percent: Int): Int = ColorUtils.setAlphaComponent(color, DisplayUtils.percentToAlpha(percent))

    val label: String
        get() {
            if (appColor != null) {
                return SportsApp.get.getString(appColor.getLabel())
            }

            val team = TeamRepo.instance.getTeamById(teamId)
            if (null != team) {
                return team.name
            }
            return SportsApp.get.getString(R.string.blue)
        }

    val isLight: Boolean
        get() = appColor == AppColor.pink || appColor == AppColor.gold || isSuperLight

    val isSuperLight: Boolean
        get() = teamId == 40

    /**
     * StateListDrawable uses the first state that matches, so the selected entry must be added
     * before the empty catch-all state set. On Lollipop and later, the catch-all is a
     * RippleDrawable over the background. Earlier versions show a flat tint while pressed.
     */
    fun rippleListDrawable(includeSelectedState: Boolean = false): Drawable {
        val colorId = if (AppConfig.isDarkTheme) R.color.game_item_background_dark else R.color.white
        val backgroundColor = ContextCompat.getColor(SportsApp.get, colorId)
        val rippleColor = colorWithAlpha(if (AppConfig.isDarkTheme) 19 else 7)
        val selectedColor = colorWithAlpha(if (AppConfig.isDarkTheme) 19 else 7)
        val drawable = StateListDrawable()
        if (includeSelectedState) {
            drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ColorDrawable(selectedColor))
        }
        if (AppHelper.instance.isLollipopOrLater) {
            drawable.addState(IntArray(0), RippleDrawable(ColorStateList.valueOf(rippleColor),
                    ColorDrawable(backgroundColor), null))
        } else {
            drawable.addState(intArrayOf(android.R.attr.state_pressed),
                    ColorDrawable(rippleColor))
            drawable.addState(IntArray(0), ColorDrawable(backgroundColor))
        }
        return drawable
    }

    /**
     * On Lollipop and later no catch-all state is added, so when the item is neither checked nor
     * selected this drawable draws nothing.
     */
    fun rippleMenuDrawable(checkedState: Boolean = false): Drawable {
        val activationState = if (checkedState) android.R.attr.state_checked else android.R.attr.state_selected
        val colorId = if (AppConfig.isDarkTheme) R.color.menu_item_background_dark else R.color.white
        val backgroundColor = ContextCompat.getColor(SportsApp.get, colorId)
        val rippleColor = colorWithAlpha(if (AppConfig.isDarkTheme) 31 else 13)
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(activationState), ColorDrawable(rippleColor))
        if (!AppHelper.instance.isLollipopOrLater) {
            drawable.addState(IntArray(0), ColorDrawable(backgroundColor))
        }
        return drawable
    }

    companion object {

        /**
         * Built again on each access from AppConfig.team. It falls back to AppColor.blue when no
         * team is configured.
         */
        val default: Theme
            get() {
                return if (AppConfig.team != null)
                    Theme(AppConfig.team!!)
                else
                    Theme(AppColor.blue)
            }
        /**
         * Gives Java callers the name defaultTheme() for the same value as default.
         */
        @JvmName("defaultTheme") fun getDefault() = default


    }
}
