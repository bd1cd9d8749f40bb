/*
 * Checks the LocalDate and DateTime label extensions against the app's string resources. Today and
 * the days next to it get the today, tomorrow and yesterday strings, and other dates get formatted
 * dates. isOlderThan compares a time with now in minutes.
 */
package com.selterex.library.base.extensions

import android.app.Application
import com.selterex.library.base.R
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateLabelsTest {

    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun labelsTodayTomorrowYesterdayAndOtherwiseTheDate() {
        val today = LocalDate.now()
        assertEquals(ctx.getString(R.string.today), today.todayTomorrowYesterday(ctx))
        // headerFor and titleFor give the relative word when one applies, and headerFor otherwise
        // gives the long date, as the Sunday case below shows.
        assertEquals(ctx.getString(R.string.tomorrow), today.plusDays(1).headerFor(ctx))
        assertEquals(ctx.getString(R.string.yesterday), today.minusDays(1).titleFor(ctx))
        // Two days ahead has no relative word, so the result is null.
        assertNull(today.plusDays(2).todayTomorrowYesterday(ctx))
        val sunday = LocalDate(2021, 9, 12)
        assertEquals("Sunday September 12", sunday.headerFor(ctx))
        // formatDate shortens both the day and the month names.
        assertEquals("Sun Sep 12", sunday.toDateTimeAtStartOfDay().formatDate(ctx))
    }

    @Test
    fun olderThanCountsMinutesAndNull() {
        val nothing: DateTime? = null
        // A null time counts as older than any age.
        assertTrue(nothing.isOlderThan(75))
        // 80 minutes ago is past the 75-minute limit, while 10 minutes ago is not.
        assertTrue(DateTime.now().minusMinutes(80).isOlderThan(75))
        assertFalse(DateTime.now().minusMinutes(10).isOlderThan(75))
    }
}
