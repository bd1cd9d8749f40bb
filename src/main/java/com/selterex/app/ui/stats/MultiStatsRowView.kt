/*
 * Fills one player row of the multi-stat table from a StatItemHolder. The name cell shows the
 * player's position after the name, smaller and in the theme's grey. Stat values go into the cells
 * after the first two children of layout. When hidden features are on, a player picture from
 * AppConfig is drawn on the name cell. A holder without an item only hides the number cell.
 */
package com.selterex.app.ui.stats

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selterex.app.AppConfig
import com.selterex.app.model.Settings
import com.selterex.app.sharing.loadCompoundDrawable
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.spanColor
import com.selterex.library.base.extensions.spanSize
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.view_stat_multi_item_row.view.*
import kotlin.math.min

class MultiStatsRowView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    @SuppressLint("SetTextI18n")
    fun bindItem(item: StatItemHolder) {
        numberCell.visibility = View.GONE

        val statItem = item.getItem() ?: return
        // Name and position are joined by two spaces, and both spans start at name.length + 1. For
        // a 4-letter name the spans begin at index 5, covering the second space and the position.
        val playerText = SpannableString("${statItem.name}  ${statItem.position}")
        playerText.spanSize(0.8f, statItem.name.length + 1)
        val tableGrey = if (AppConfig.isDarkTheme()) R.color.game_record_dark else R.color.game_record_light
        playerText.spanColor(ContextCompat.getColor(context, tableGrey), statItem.name.length + 1)
        nameCell.text = playerText
        // The first two children are not stat cells, so 7 children and 10 stats fill 5 cells with
        // stats[0..4].
        val totalColumns = layout.childCount - 2
        val totalStats = statItem.stats.size
        for (i in 0 until min(totalColumns, totalStats)) {
            val cell = layout.getChildAt(i + 2) as? TextView ?: continue
            cell.text = statItem.stats[i]
        }
        if (Settings.getInstance().showHiddenFeatures) {
            // The drawable's size is iconSize multiplied by glyph, while iconSize itself is passed
            // as the second size argument.
            AppConfig.getPlayerPicture(statItem.externalId)?.let { (font, glyph) ->
                val size = (iconSize * glyph).toInt()
                nameCell.loadCompoundDrawable(font, size, iconSize.toInt())
            }
        }
    }

    companion object {
        /**
         * 34 dp is converted to pixels once, when the companion object is first loaded.
         */
        private val iconSize: Float = DisplayUtils.pxFromDp(34f)
    }

}
