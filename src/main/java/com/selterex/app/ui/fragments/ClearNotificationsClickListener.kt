/*
 * Dialog click handler that calls alarmModel.removeAll and logs the clear_notifications setting
 * link on a new Default-dispatcher scope not tied to the fragment, while dismissal and the notice
 * happen immediately.
 */
package com.selterex.app.ui.fragments

import android.content.DialogInterface
import com.selterex.app.analytics.Analytics
import com.selterex.app.utils.Notification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ClearNotificationsClickListener(private val fragment: SettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            fragment.alarmModel.removeAll()
            Analytics.shared.settingLink("clear_notifications")
        }
        dialog.dismiss()
        Notification.show("Notifications Cleared")
    }

}
