/*
 * A list row that shows a filter option or a team with its label. When selected, it adds a
 * highlight and a checkmark. For teams, it can also show a logo before the text and a favorite
 * marker after it. bind works from a GameFilterActivity.FilterOption and resolves a team only for
 * team filters. bindTeam takes a Team directly. Both paths go through updateCheckmark and
 * updateTeamDrawables, which read the global Settings on every call.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.selterex.app.R as AppR
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.GameFilterActivity
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.TeamViewModel
import com.sports.scores.football.schedule.new_england.patriots.R

class FilterItemView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Set only by bind. bindTeam leaves it untouched, so reading it after only bindTeam throws.
     */
    lateinit var item: GameFilterActivity.FilterOption
        private set

    /**
     * Background and checkmark visibility are set in both branches, so a reused row never keeps
     * its previous selection look.
     */
    private fun updateCheckmark(selected: Boolean) {
        if (selected) {
            setBackgroundColor(Settings.instance.theme.highlightColor)
            findViewById<AppCompatImageView>(AppR.id.checkmark).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.checkmark))
            findViewById<ImageView>(AppR.id.checkmark).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(AppR.id.checkmark).visibility = View.GONE
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun bind(item: GameFilterActivity.FilterOption, model: TeamViewModel) {
        this.item = item
        findViewById<TextView>(AppR.id.textView).text = item.label
        updateCheckmark(item.selected)

        // Non-team filters and unknown team ids clear all compound drawables, so a reused row
        // drops any logo it showed before.
        val team = item.gameFilter.let { if (it.isTeam) model.team(it.value) else null } ?: run {
            findViewById<AppCompatTextView>(AppR.id.textView).setCompoundDrawables(null, null, null, null)
            return
        }

        updateTeamDrawables(team)
    }

    fun bindTeam(team: Team, selected: Boolean) {
        // The full or short name is chosen by the current setting.
        findViewById<TextView>(AppR.id.textView).text = if (Settings.instance.showLongTeamNames) team.fullName else team.name

        updateCheckmark(selected)

        updateTeamDrawables(team)
    }

    fun updateTeamDrawables(team: Team) {
        // setCompoundDrawables does not size drawables itself, so bounds are set explicitly: an 18
        // dp square logo and an 11 by 13 dp favorite marker.
        val logo: Drawable? = if (Settings.instance.showLogos) team.logo(context)?.apply {
            setBounds(0, 0, DisplayUtils.converter.dpToPx(18), DisplayUtils.converter.dpToPx(18))
        } else null

        val favorite: Drawable? = if (team.isFavorite) {
            AppCompatResources.getDrawable(context, R.drawable.favorite_list)?.apply {
                setBounds(0, 0, DisplayUtils.converter.dpToPx(11), DisplayUtils.converter.dpToPx(13))
            }
        } else null

        findViewById<AppCompatTextView>(AppR.id.textView).setCompoundDrawables(logo, null, favorite, null)
    }
}
