/*
 * Startup step that initialises AppPreferences with the supplied context.
 */
package com.selterex.library.base.core

import android.content.Context
import com.selterex.library.base.preferences.AppPreferences

object BaseLibrary {
    fun initialize(ctx: Context) {
        AppPreferences.init(ctx)
    }
}
