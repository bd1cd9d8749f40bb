/*
 * No-argument function returning the activity's default ViewModelProvider factory, read on each
 * call instead of being captured at construction.
 */
package com.selterex.app.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GameFilterActivityFilterModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
