package com.selterex.app.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GameFilterActivitySpecialInlinedViewModelsClosure8(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
