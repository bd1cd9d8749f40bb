/*
 * Shows one row of a single-stat list: a rank, one stat value, and a label for either a player or
 * a team. Logos are added when the settings allow, and a favourite mark appears for teams. bindRow
 * takes the column and rank from its caller, while bindTopStat reads both from a TopStat; both
 * then call bindLabel. bindClickable adds a tap that opens StatDetailActivity.
 */
package com.selterex.app.ui.stats

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.selterex.app.model.Settings
import com.selterex.app.sharing.pickThemeColor
import com.selterex.app.sharing.setDelayedClickListener
import com.selterex.app.sharing.setLeftDrawable
import com.selterex.app.sharing.setRightDrawable
import com.selterex.app.ui.activities.StatDetailActivity
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.stats.StatRow
import com.selterex.library.base.model.stats.TopStat
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.view_single_stat_row.view.*

class SingleStatRowView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private fun bindLabel(row: StatRow) {
        // The player label wins. The let block returns Unit, not null, so the team branch runs
        // only when row.player is null.
        row.player?.let { player ->
            labelCell.text = player.labelForTable(this.pickThemeColor(R.color.table_row_text_grey_dark, R.color.table_row_text_grey_light))
            if (Settings.getInstance().showLogos) {
                // A player row shows the logo of the player's team, sized to iconSize pixels, on
                // the left of the label.
                labelCell.setCompoundDrawables(player.team?.logoSized(context, iconSize), null, null, null)
            }
        } ?: row.team?.let { team ->
            this.labelCell.text = team.name
            if (Settings.getInstance().showLogos) {
                this.labelCell.setLeftDrawable(team.logoSized(context, iconSize), notify = true)
            }
            // The right drawable is always set, either to the favourite icon or to null, so a
            // reused team row does not keep an earlier mark.
            if (team.isFavorite) {
                this.labelCell.setRightDrawable(AppCompatResources.getDrawable(context, R.drawable.favorite_list), notify = true)
            } else {
                this.labelCell.setRightDrawable(null, notify = true)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindRow(row: StatRow, index: Int, rank: Int) {
        // Ranks from bindRow get a trailing dot ("3."), while bindTopStat shows the bare number.
        numberCell.text = "$rank."
        // A row with no values shows an empty stat cell.
        statCell.text = row.values?.get(index).orEmpty()
        bindLabel(row)
    }

    @SuppressLint("SetTextI18n")
    fun bindTopStat(topStat: TopStat) {
        numberCell.text = "${topStat.rank}"
        statCell.text = topStat.row.values?.get(topStat.statIndex).orEmpty()
        bindLabel(topStat.row)
    }

    fun bindClickable(clickable: Boolean, row: TopStat, category: String) {
        bindTopStat(row)
        // Only row.statIndex and category identify the stat for the detail screen; rank is not
        // passed on.
        this.setDelayedClickListener {
            StatDetailActivity.start(clickable, category, row.statIndex, context)
        }
    }

    // This is an instance property, so it is computed when each view is constructed, before any
    // bind call reads it. It holds LOGO_SIZE (14 dp) converted to whole pixels.
    private val iconSize: Int = DisplayUtils.pxFromDpInt(LOGO_SIZE)

    companion object {
        private const val LOGO_SIZE = 14
    }

}
