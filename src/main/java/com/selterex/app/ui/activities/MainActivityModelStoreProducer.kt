/*
 * Function0 returning the given activity's ViewModelStore, fetched anew each time it is invoked.
 */
package com.selterex.app.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityModelStoreProducer(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
