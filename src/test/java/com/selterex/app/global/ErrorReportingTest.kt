/*
 * Launches the app so that SportsApp registers its reporter, then sends two exceptions through
 * ErrorReporter's companion. A plain failure must reach Bugsnag along with the user id from
 * AppSettings. An IOException about a failed connection must not reach it.
 */
package com.selterex.app.global

import com.bugsnag.android.Bugsnag
import com.selterex.app.AppStart
import com.selterex.app.settings.AppSettings
import com.selterex.library.base.util.ErrorReporter
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Errors the base layer reports, with the crash reporter SportsApp registers. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = AppStart.useStandInServer()
    }

    @Test
    fun baseLayerErrorsReachTheReporterWithTheUserIdButNetworkNoiseDoesNot() {
        // ErrorReporter's companion does nothing while no reporter is registered, so the launch
        // must come before any report.
        AppStart.launch()
        val failure = IllegalStateException("settings table is locked")
        ErrorReporter.report(failure)
        assertTrue(failure in Bugsnag.errors)
        assertEquals(AppSettings.debugId, Bugsnag.user.id)

        val offline = IOException("Failed to connect to api.sports.example/10.0.0.1:443")
        ErrorReporter.logException(offline)
        assertFalse(offline in Bugsnag.errors)
    }
}
