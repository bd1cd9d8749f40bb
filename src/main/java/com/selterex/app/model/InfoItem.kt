/*
 * Defines the one-time hint items and decides which one to show next. Each hint has a gravity, a
 * text resource and offsets, and the text and top offset change with Settings.instance.showLogos.
 * The companion takes the last hint recorded in Settings.instance.infoItem and finds the one after
 * it. When a screen lists that hint among its checkItems, showIfNeeded schedules it after a delay.
 * Once shown, the hint is recorded and saved so the sequence moves forward.
 */
package com.selterex.app.model

import android.view.Gravity
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.selterex.app.SportsApp
import com.selterex.app.ui.activities.SportsActivity
import com.selterex.app.ui.views.InfoView
import com.selterex.library.base.extensions.runAfterDelay
import com.selterex.library.base.util.TabletChecker
import com.sports.scores.football.schedule.new_england.patriots.R

enum class InfoItem(val gravity: Int) {
    GameTeam(Gravity.END)

    ;

    @get:StringRes
    val textRes: Int
        get() {
            return when (this) {
                GameTeam -> if (Settings.instance.showLogos) R.string.info_nux_team_logo else R.string.info_nux_team
            }
        }

    val sideOffset: Int
        get() {
            return when (this) {
                GameTeam -> 32
            }
        }

    val topOffset: Int
        get() {
            return when (this) {
                GameTeam -> if (Settings.instance.showLogos) 108 else 74
            }
        }

    companion object {
        private val items: List<InfoItem> = listOf(GameTeam)

        // The item following the last one shown, or the first item if none has been shown yet
        private val nextItem: InfoItem?
            get() {
                // A null stored item falls through the elvis to the first hint. With items =
                // [GameTeam], a stored GameTeam is the last item, so the result is null and no
                // further hint is offered.
                Settings.instance.infoItem?.let {
                    return when (it) {
                        items.last() -> null
                        else -> {
                            val index = items.indexOf(it)
                            // Guards against a stored item missing from items (index -1), which
                            // yields null instead of an out-of-range lookup.
                            if (index <= -1 || index >= items.size - 1) {
                                null
                            } else {
                                items[index + 1]
                            }
                        }
                    }
                } ?: return items.first()
            }

        private fun showInfo(infoItem: InfoItem, activity: SportsActivity) {
            val notificationLayout = activity.notificationLayout
            // Without a notification layout nothing is shown or recorded, so the same hint is
            // offered again on a later call.
            notificationLayout?.let { layout ->
                val infoView = LayoutInflater.from(activity).inflate(R.layout.view_info, layout, false) as InfoView
                layout.addView(infoView)
                infoView.show(infoItem)
                // The hint is recorded only after its view is added, and it is saved at once so
                // the next nextItem lookup advances past it.
                Settings.instance.infoItem = infoItem
                Settings.instance.save()
            }
        }

        fun showIfNeeded(checkItems: List<InfoItem>, activity: SportsActivity, delayMillis: Long = 3000) {
            // On tablets, no hint is ever shown.
            if (TabletChecker.isTablet(SportsApp.appContext())) return
            nextItem?.let { infoItem ->
                if (checkItems.contains(infoItem)) {
                    activity.lifecycleScope.runAfterDelay(delayMillis) {
                        showInfo(infoItem, activity)
                    }
                }
            }
        }
    }
}
