package com.selterex.app.global

import android.content.Context
import com.bugsnag.android.g1
import com.bugsnag.android.i
import com.bugsnag.android.i0
import com.bugsnag.android.o
import com.selterex.app.data.AppSettings
import com.selterex.library.base.util.AppUtils
import com.selterex.library.base.util.ErrorReporter
import com.selterex.library.base.util.ErrorReporting
import java.util.concurrent.CancellationException
import org.joda.time.DateTimeZone
import timber.log.Timber

/**
 * Sends errors and breadcrumbs to Bugsnag.
 */
class BugsnagErrorReporter(context: Context) : ErrorReporter {

    init {
        initializeBugsnag(context)
        ErrorReporting.register(this)
    }

    private fun initializeBugsnag(context: Context) {
        try {
            val config = o.y(context)
            config.a(object : g1 {
                override fun a(event: i0): Boolean {
                    return if (AppUtils.isTablet(context) || AppSettings.getErrorReportPercent() == 0) false
                    else if (AppSettings.getErrorReportPercent() < 100) {
                        val rand = (0..100).random()
                        if (rand > AppSettings.getErrorReportPercent()) false
                        else shouldReport(event)
                    } else shouldReport(event)
                }
            })
            config.Q(AppSettings.getUserId(), null, null)
            config.A(BuildFlavor.getFlavorName())
            config.k().e(false)
            config.F(setOf(
                    "kotlinx.coroutines.CancellationException", // implicit in coroutine cancellation, not a bug
                    CancellationException::class.java.name
            ))
            config.L(true)
            config.M(setOf("com.selterex.app", "com.selterex.library.base"))
            i.g(context, config)

            val timeZone = DateTimeZone.getDefault()
            val tabData = mapOf(
                    "type" to BuildFlavor.getFlavorName(),
                    "store" to "google",
                    "timezone" to timeZone.id
            )
            i.a("user", tabData)

        } catch (throwable: Throwable) {
            Timber.e(throwable, "initializeBugsnag")
        }
    }

    private fun shouldReport(event: i0): Boolean {
        event.f()?.let {
            // network failures
            val detektString = it.toString()
            if (detektString.contains("Failed to connect to api.sports.example", ignoreCase = true)) return false
            if (detektString.contains("Unable to resolve host \"api.sports.example\"", ignoreCase = true)) return false

            // not bugs
            if (detektString.contains("Trace/breakpoint trap", ignoreCase = true)) return false

            // not bugs
            if (detektString.contains("UiAutomation not connected!", ignoreCase = true)) return false
            if (detektString.contains("is your activity running?", ignoreCase = true)) return false
            if (detektString.contains("ActivityRecord not found for: Token{", ignoreCase = true)) return false

            if (detektString.contains("SecurityException: Unknown calling package name", ignoreCase = true)) return false

            // issues that can be ignored
            if (detektString.contains("Package manager has died", ignoreCase = true)) return false
            if (detektString.contains("Cannot call disconnect() while connecting!", ignoreCase = true)) return false

            // coroutine cancellation
            if (it is CancellationException) return false

            // filter for ANR errors
            if (detektString.contains("ANR:")) {
                // ignore ANR if no app code is on the stack
                if (it.stackTrace.none { stack -> stack.className.contains("com.selterex") }) {
                    val cause = it.cause?.stackTrace?.firstOrNull { cause -> cause.className.contains("com.selterex") }
                    if (cause == null)
                        return false
                }
            }
        }

        return true
    }

    override fun logError(throwable: Throwable) {
        i.e(throwable)
    }

    override fun logMessage(msg: String) {
        i.c(msg)
    }

    fun setSetting(key: String, value: String) {
        i.a("setting", mapOf(key to value))
        i.c("setting, $key = $value")
    }

    fun setBooleanSetting(key: String, value: Boolean) {
        i.a("setting", mapOf(key to value))
        i.c("setting, $key = $value")
    }

    fun clearUser() {
        i.f(AppSettings.getUserId(), null, null)
    }
}
