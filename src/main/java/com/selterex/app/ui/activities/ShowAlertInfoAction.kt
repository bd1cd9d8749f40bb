/*
 * A function object that, when invoked, shows the held AlertInfo on the held MainActivity.
 */
package com.selterex.app.ui.activities

import com.selterex.library.base.model.AlertInfo

internal class ShowAlertInfoAction internal constructor(
    private val alertInfo: AlertInfo,
    private val activity: MainActivity,
) : Function0<Unit> {
    override fun invoke() {
        alertInfo.show(activity)
    }
}
