/*
 * Stateless helpers that read app and device settings from a Context and launch an image share.
 */
package com.selterex.library.base.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.Uri
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object AppUtils {

    fun isDebuggable(ctx: Context): Boolean {
        // Infix and binds tighter than !=, so this checks whether the debuggable flag bit is set.
        return (0 != ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
    }
    fun isDebug(ctx: Context) = isDebuggable(ctx)
    // A debuggable build counts as a test device and takes the remote (test) ad keys
    fun isTestDevice(ctx: Context) = isDebuggable(ctx)
    fun isRemoteKeyEnabled(ctx: Context) = isDebuggable(ctx)

    fun isSpanishOrPortuguese(ctx: Context): Boolean {
        return "es" == getLocale(ctx).language || "pt" == getLocale(ctx).language
    }

    fun isTablet(ctx: Context): Boolean {
        // Only the masked size bits are compared, so both large and extra-large screens count as
        // tablets.
        return ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Takes the first configured locale and falls back to en_US when none is returned.
     */
    fun getLocale(ctx: Context) = ConfigurationCompat.getLocales(ctx.resources.configuration)[0] ?: Locale("en", "US")

    fun getLocaleTag(ctx: Context): String {
        val locale = getLocale(ctx)
        // %s gives Locale.toString, so US English yields "en_US", with an underscore and not a
        // hyphen.
        return String.format("%s", locale)
    }
    fun locale(ctx: Context) = getLocaleTag(ctx)

    fun shareImage(context: Context, uri: Uri?, text: String?) {
        // A null uri does nothing, and the text extra is added only when it is not blank.
        if (uri != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            if (!text.isNullOrBlank()) {
                intent.putExtra(Intent.EXTRA_TEXT, text)
            }
            context.startActivity(intent)
        }
    }
}
