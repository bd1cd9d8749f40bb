/*
 * Invoking it reads the activity's default ViewModelProvider factory at that moment, so no factory
 * is stored here.
 */
package com.selterex.app.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class NotificationActivityTeamModelFactoryProducer(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
