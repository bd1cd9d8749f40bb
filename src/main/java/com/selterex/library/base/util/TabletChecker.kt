/*
 * Answers whether the device is a tablet by delegating to AppUtils.isTablet.
 */
package com.selterex.library.base.util

import android.content.Context

object TabletChecker {
    fun isTablet(ctx: Context) = AppUtils.isTablet(ctx)
}
