/*
 * Starts app initialization on a coroutine and exposes when AppRepo last fetched data.
 */
package com.selterex.app.model.data

import androidx.lifecycle.ViewModel
import com.selterex.app.AppConfig
import com.selterex.app.global.Initialization
import com.selterex.app.settings.AppSettings
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.extensions.createApiScope
import com.selterex.library.base.repository.AppRepo
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class AppViewModel : ViewModel() {

    /**
     * Read through AppRepo on every access, so it returns null until a fetch has been recorded.
     */
    val lastServerCheck: DateTime?
        get() = AppRepo.lastFetched

    fun initializeApp() {
        createApiScope().launch {
            // The initialize call is wrapped so that a failure is logged with the last config
            // check time instead of escaping the launched coroutine.
            try {
                Initialization.initialize(AppConfig.isNotSubscribed)
            } catch (t: Throwable) {
                ConnectivityHelper.logException("updateFromServer: since=${AppSettings.lastConfigChecked}", t)
            }
        }
    }
}
