/*
 * Renders one team row with its name, a favorite icon, an alarm icon and an optional logo. bind
 * fills every child from the Team and attaches the two click listeners that the caller supplies.
 * setFavorite is public on its own, so a caller can switch only the favorite icon after a click
 * without rebinding the whole row. When a flag is off, each icon falls back to a dark or light
 * variant chosen by AppConfig.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.AppConfig
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.hasAlarm
import com.sports.scores.football.schedule.new_england.patriots.R as PatriotsR

class TeamFavoriteView : LinearLayout {
    /**
     * Logo edge length in pixels, computed once per view from 22 dp so it scales with screen
     * density.
     */
    val logoSize = DisplayUtils.intDpToPixelsRounded(22)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun bind(team: Team, favoriteClickListener: View.OnClickListener, alarmClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.textView).text = team.fullName
        setFavorite(team.isFavorite)
        findViewById<AppCompatImageView>(R.id.favoriteView).setOnClickListener(favoriteClickListener)

        findViewById<ImageView>(R.id.alarmView).visibility = VISIBLE

        // An active alarm always shows the same icon; otherwise the outline icon matches the
        // current dark or light theme.
        findViewById<AppCompatImageView>(R.id.alarmView).setImageDrawable(AppCompatResources.getDrawable(context,
                if (team.hasAlarm) PatriotsR.drawable.alarm_on_menu
                else if (AppConfig.isDarkTheme()) PatriotsR.drawable.alarm_dark_menu
                else PatriotsR.drawable.alarm_light_menu))

        findViewById<AppCompatImageView>(R.id.alarmView).setOnClickListener(alarmClickListener)

        if (Settings.instance.showLogos) {
            val logoDrawable = team.logo(context)
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the logo would have no size; a null logo is passed through and the left
            // slot stays empty.
            logoDrawable?.setBounds(0, 0, logoSize, logoSize)
            findViewById<AppCompatTextView>(R.id.textView).setCompoundDrawables(
                    logoDrawable,
                    null,
                    null,
                    null)
        }
    }

    fun setFavorite(favorite: Boolean) {
        // A selected favorite takes priority over the theme, because the first matching branch
        // picks the icon.
        val resourceId = when {
            favorite -> PatriotsR.drawable.favorite_selected
            AppConfig.isDarkTheme() -> PatriotsR.drawable.favorite_dark
            else -> PatriotsR.drawable.favorite_light
        }
        findViewById<AppCompatImageView>(R.id.favoriteView).setImageDrawable(
                AppCompatResources.getDrawable(context, resourceId))
    }
}
