// Stand-in for the Play Core in-app update (com.google.android.play.core.appupdate, not served at the versions tried): the update check answers that no update is available.
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

/** updateAvailability(): 1 = UPDATE_NOT_AVAILABLE */
class AppUpdateInfo internal constructor() {
    fun availableVersionCode(): Int = 0
    fun updateAvailability(): Int = 1
    fun isUpdateTypeAllowed(appUpdateType: Int): Boolean = false
}

class AppUpdateManager internal constructor() {
    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Task(AppUpdateInfo())

    fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, activity: Activity, requestCode: Int): Boolean = false
}

object AppUpdateManagerFactory {
    fun create(context: Context): AppUpdateManager = AppUpdateManager()
}
