package com.selterex.app.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GameFilterActivitySpecialInlinedViewModelsClosure7(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
