/*
 * Opens the notification screen for one game when its alarm view is tapped or long-pressed. Both
 * gestures share one launcher that runs in the activity's lifecycle scope.
 */
package com.selterex.app.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selterex.app.ui.activities.NotificationActivity
import com.selterex.library.base.model.Game
import kotlinx.coroutines.launch

class AlarmClickListener(private val game: Game, private val activity: AppCompatActivity) : View.OnClickListener, View.OnLongClickListener {

    private fun openGameAlarmDialog() {
        // The launch is cancelled when the activity is destroyed, and exceptions from show are
        // discarded.
        activity.lifecycleScope.launch {
            try {
                NotificationActivity.startForGame(game, activity)
            }
            catch (e: Exception) {}
        }
    }

    override fun onClick(view: View) {
        openGameAlarmDialog()
    }

    override fun onLongClick(view: View): Boolean {
        openGameAlarmDialog()
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
