/*
 * Writes settings the way an older app version kept them, in CacheDao entries and in the Settings
 * object, then launches the app. It checks that each value has moved to its new home and that the
 * old copies are gone. The cached ids "5,9" become TeamRepo.favoriteIds {5, 9}. The map_store keys
 * land in AppSettings. debugId moves from Settings to AppSettings and to the crash reporter's
 * user, and the time zone moves to TimeZoneRepo.
 */
package com.selterex.app.global

import android.content.Context
import androidx.preference.PreferenceManager
import com.bugsnag.android.Bugsnag
import com.selterex.app.AppStart
import com.selterex.app.model.AppColor
import com.selterex.app.model.Settings
import com.selterex.app.model.Theme
import com.selterex.app.settings.AppSettings
import com.selterex.library.base.persistence.sqlite.CacheDao
import com.selterex.library.base.repository.TeamRepo
import com.selterex.library.base.repository.TimeZoneRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A store written by an older version of the app, migrated when SplashActivity starts the app. */
@RunWith(RobolectricTestRunner::class)
class SettingsMigrationTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = AppStart.useStandInServer()
    }

    @Test
    fun oldSettingsAreMigratedAtTheStart() {
        CacheDao.storeJson("team_ids", "5,9")
        CacheDao.storeJson("map_store", """{"widgetCompoundId":"Week 1 • old","showTeamNotification":"false"}""")
        Settings.instance.apply {
            isFirstLoad = false
            debugId = "0a1b2c3d4e5f"
            timeZone = "America/Chicago"
            themeColor = AppColor.values().last().name
            save()
        }
        // The old entries must be readable before the launch, or the migration would find nothing
        // to move.
        assertTrue(AppStart.waitFor(10) { CacheDao.readJson("map_store") != null && CacheDao.readJson("team_ids") != null })

        AppStart.launch()

        assertEquals(setOf(5, 9), TeamRepo.favoriteIds)
        assertEquals("Week 1 • old", AppSettings.widgetCompoundId)
        assertEquals(false, AppSettings.showTeamNotification)
        assertEquals("0a1b2c3d4e5f", AppSettings.debugId)
        assertEquals("0a1b2c3d4e5f", Bugsnag.user.id)
        assertEquals("America/Chicago", TimeZoneRepo.getTimeZoneId())
        assertEquals(Theme(AppColor.values().last()).color, Settings.instance.theme.color)
        // The migrated debugId is cleared from the old Settings object, and both cache entries are
        // removed.
        assertNull(Settings.instance.debugId)
        assertNull(CacheDao.readJson("team_ids"))
        assertNull(CacheDao.readJson("map_store"))
        // favourites re-subscribed once
        val app = RuntimeEnvironment.getApplication()
        // A flag in the default shared preferences records that team alarms were subscribed again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("teamAlarmsUpdated", false))
        val firebase = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        // The subscription for favourite team 5 is queued in Google Play services' app-id
        // preferences, which the test polls for.
        assertTrue(AppStart.waitFor(10) { firebase.getString("topic_operation_queue", "").orEmpty().contains("S!team_fave_5") })
    }
}
