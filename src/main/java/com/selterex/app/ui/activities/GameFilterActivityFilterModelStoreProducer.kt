/*
 * No-argument function returning the activity's ViewModelStore, looked up each call rather than at
 * construction.
 */
package com.selterex.app.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GameFilterActivityFilterModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
