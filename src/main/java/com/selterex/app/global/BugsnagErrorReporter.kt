/*
 * Starts Bugsnag when constructed and then registers itself with ErrorReporting as the app's
 * ErrorReporter. Setup loads the Bugsnag configuration and attaches an OnError filter that samples
 * events by the percentage stored in AppSettings and drops known non-bug errors through
 * shouldReport. It then sets the user and project details, starts the client and adds a "user"
 * metadata tab. Later calls send errors, leave breadcrumbs, record settings as metadata or reset
 * the user.
 */
package com.selterex.app.global

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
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

    /**
     * Registration comes after the setup call, and that call catches its own failures, so the
     * reporter is registered even if Bugsnag fails to start.
     */
    init {
        initializeBugsnag(context)
        ErrorReporting.register(this)
    }

    private fun initializeBugsnag(context: Context) {
        try {
            val config = Configuration.load(context)
            config.addOnError(object : OnErrorCallback {
                override fun onError(event: Event): Boolean {
                    // Returning false from this callback discards the event. Tablets and a
                    // percentage of 0 report nothing, and 100 or more skips sampling.
                    return if (AppUtils.isTablet(context) || AppSettings.getErrorReportPercent() == 0) false
                    else if (AppSettings.getErrorReportPercent() < 100) {
                        // The range includes both ends, giving 101 values. With a percentage of
                        // 25, the values 0 to 25 pass, which is 26 of the 101, or about 26% of
                        // events.
                        val rand = (0..100).random()
                        if (rand > AppSettings.getErrorReportPercent()) false
                        else shouldReport(event)
                    } else shouldReport(event)
                }
            })
            // The user is set to the stored id with no name or email, and persistUser keeps it
            // across launches.
            config.setUser(AppSettings.getUserId(), null, null)
            config.appType = BuildFlavor.getFlavorName()
            config.enabledErrorTypes.ndkCrashes = false
            // Events are dropped by exception class name, covering both the coroutine and the
            // java.util.concurrent cancellation types.
            config.discardClasses = setOf(
                    "kotlinx.coroutines.CancellationException", // implicit in coroutine cancellation, not a bug
                    CancellationException::class.java.name
            )
            config.persistUser = true
            // These prefixes mark stack frames as app code in Bugsnag reports.
            config.projectPackages = setOf("com.selterex.app", "com.selterex.library.base")
            Bugsnag.start(context, config)

            val timeZone = DateTimeZone.getDefault()
            val tabData = mapOf(
                    "type" to BuildFlavor.getFlavorName(),
                    "store" to "google",
                    "timezone" to timeZone.id
            )
            // Metadata is added after start, so it goes to the running client under a "user" tab.
            Bugsnag.addMetadata("user", tabData)

        } catch (throwable: Throwable) {
            // Any setup failure is only logged, so building this class never throws.
            Timber.e(throwable, "initializeBugsnag")
        }
    }

    private fun shouldReport(event: Event): Boolean {
        // An event with no original error skips every filter and is reported.
        event.originalError?.let {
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
                    // For an ANR message with no app frame on its own stack, the cause's stack is
                    // checked. The event is dropped only when neither stack has a com.selterex
                    // frame.
                    val cause = it.cause?.stackTrace?.firstOrNull { cause -> cause.className.contains("com.selterex") }
                    if (cause == null)
                        return false
                }
            }
        }

        // Anything not matched above is reported.
        return true
    }

    /**
     * Reports the throwable to Bugsnag directly. Sampling and filtering still apply through the
     * OnError callback.
     */
    override fun logError(throwable: Throwable) {
        Bugsnag.notify(throwable)
    }

    override fun logMessage(msg: String) {
        Bugsnag.leaveBreadcrumb(msg)
    }

    /**
     * Each call adds one key under the "setting" tab and also leaves a matching breadcrumb.
     */
    fun setSetting(key: String, value: String) {
        Bugsnag.addMetadata("setting", mapOf(key to value))
        Bugsnag.leaveBreadcrumb("setting, $key = $value")
    }

    fun setBooleanSetting(key: String, value: Boolean) {
        Bugsnag.addMetadata("setting", mapOf(key to value))
        Bugsnag.leaveBreadcrumb("setting, $key = $value")
    }

    /**
     * Resets the user to the id currently stored in AppSettings, with name and email null.
     */
    fun clearUser() {
        Bugsnag.setUser(AppSettings.getUserId(), null, null)
    }
}
