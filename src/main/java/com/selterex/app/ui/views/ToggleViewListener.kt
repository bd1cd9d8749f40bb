/*
 * Callback receiving the ToggleView a ToggleLayout user just clicked.
 */
package com.selterex.app.ui.views

import com.selterex.app.ui.ToggleView

interface ToggleViewListener {
    fun onToggleSelected(toggleView: ToggleView)
}
