/*
 * Turns Joda dates and times into display strings. Relative labels (today, tomorrow, yesterday)
 * come from string resources and fall back to month, day and weekday patterns ordered for the
 * locale; there are also short times and a minutes-based age for news. Date patterns come from
 * Android's best-pattern lookup for the context's locale and are rewritten into Joda syntax before
 * formatting.
 */
package com.selterex.library.base.extensions

import android.content.Context
import android.text.format.DateFormat
import com.selterex.library.base.R
import com.selterex.library.base.util.AppUtils
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat

fun DateTime.todayTomorrowYesterdayTimeLong(ctx: Context): String {
    // Joins the day label and the time with a newline, e.g. a label "Today" and a time "7:30 PM"
    // give "Today\n7:30 PM".
    return todayTomorrowYesterdayLong(ctx) + '\n' + formatTime(ctx)
}

fun DateTime?.isAfterNowMinus(minutes: Int): Boolean {
    // A null receiver yields true.
    return if (this != null) this.isAfter(DateTime.now().minusMinutes(minutes)) else true
}

// True for null, or for a time more than the given minutes ago
fun DateTime?.isOlderThan(minutes: Int): Boolean = this == null || !isAfterNowMinus(minutes)

fun DateTime.formatMonthDayDOWLong(ctx: Context): String {
    return toString(monthDayDOWLongFormat(ctx))
}

fun LocalDate.formatMonthDayDOWLong(ctx: Context): String {
    return toString(monthDayDOWLongFormat(ctx))
}

fun LocalDate.formatMonthDayDOWMedium(ctx: Context): String {
    return toString(monthDayDOWMediumFormat(ctx))
}

fun DateTime.formatMonthDayDOWShort(ctx: Context): String {
    return toString(monthDayDOWShortFormat(ctx))
}

fun DateTime.formatMonthDayDOWTimeShort(ctx: Context, separator: String = "\n"): String {
    return formatTime(ctx) + separator + toString(monthDayDOWShortFormat(ctx))
}

fun DateTime.formatDate(ctx: Context): String = formatMonthDayDOWShort(ctx)
@JvmName("formatDateOf") fun formatDate(dt: DateTime, ctx: Context): String = dt.formatDate(ctx)
fun formatDateTime(dt: DateTime, ctx: Context): String = dt.formatMonthDayDOWTimeShort(ctx, " ")

fun DateTime.formatTime(ctx: Context): String {
    // The pattern comes from Joda's short time style rather than from ctx.
    return DateTimeFormat.shortTime().print(this)
}


/* Joda */

fun String.formatFormatToJoda(): String {
    // Android patterns may use the standalone letters c and L, which Joda's pattern syntax lacks,
    // so they are mapped to E and M.
    return this
        .replace("c", "E") // Day of week
        .replace("L", "M") // Standalone month of year
}

fun String.formatFormatToJodaNoComma(): String {
    // Drops every comma, e.g. "EEEE, MMMM d" becomes "EEEE MMMM d".
    return formatFormatToJoda().replace(",", "")
}

/* Formats */

private fun monthDayDOWLongFormat(ctx: Context): String {
    // The skeleton is reordered for the locale before conversion, so "EEEE MMMM d" may come back
    // as "EEEE, MMMM d" and then lose its comma.
    val format = DateFormat.getBestDateTimePattern(AppUtils.getLocale(ctx), "EEEE MMMM d") // Sunday March 3
    return format.formatFormatToJodaNoComma()
}

private fun monthDayDOWMediumFormat(ctx: Context): String {
    val format = DateFormat.getBestDateTimePattern(AppUtils.getLocale(ctx), "EEEE MMM d") // Sunday Mar 3
    return format.formatFormatToJodaNoComma()
}

private fun monthDayDOWShortFormat(ctx: Context): String {
    val format = DateFormat.getBestDateTimePattern(AppUtils.getLocale(ctx), "EEE MMM d") // Sun Mar 3
    return format.formatFormatToJodaNoComma()
}


/* Date Specific */

val DateTime.isToday get() = toLocalDate().isToday
/**
 * Compared with LocalDate.now() in the default time zone; the DateTime version first converts in
 * its own zone.
 */
val LocalDate.isToday get() = isEqual(LocalDate.now())

val LocalDate.isTomorrow get() = isEqual(LocalDate.now().plusDays(1))
val LocalDate.isYesterday get() = isEqual(LocalDate.now().minusDays(1))
val LocalDate.isAfterToday get() = this.isAfter(LocalDate.now())
/**
 * Inclusive: equal dates return true.
 */
fun LocalDate.isAfterOrEqual(other: LocalDate): Boolean = this.isAfter(other) || this.isEqual(other)
fun LocalDate.isBeforeOrEqual(other: LocalDate): Boolean = this.isBefore(other) || this.isEqual(other)
infix fun LocalDate.isOnOrAfter(other: LocalDate) = isAfterOrEqual(other)
infix fun LocalDate.isOnOrBefore(other: LocalDate) = isBeforeOrEqual(other)
fun LocalDate.isPast() = isBefore(LocalDate.now())

// A game start on the TBD sentinel hour
val DateTime.isTimeTbd get() = hourOfDay == 22
// A start reminder needs a start still ahead
fun DateTime.canNotifyStart() = isAfterNow
fun DateTime.isUpcoming() = !canNotifyStart()


/* Date Specific with Label */

fun DateTime.todayTomorrowYesterday(ctx: Context): String? {
    return toLocalDate().todayTomorrowYesterday(ctx)
}

fun LocalDate.todayTomorrowYesterday(ctx: Context): String? {
    // Returning null for any other day lets the Long, Medium and Short variants fall back to a
    // formatted date through ?:.
    return when {
        isToday -> ctx.getString(R.string.today)
        isTomorrow -> ctx.getString(R.string.tomorrow)
        isYesterday -> ctx.getString(R.string.yesterday)
        else -> null
    }
}

fun DateTime.todayTomorrowYesterdayLong(ctx: Context): String {
    return todayTomorrowYesterday(ctx) ?: formatMonthDayDOWLong(ctx)
}

fun LocalDate.todayTomorrowYesterdayLong(ctx: Context): String {
    return todayTomorrowYesterday(ctx) ?: formatMonthDayDOWLong(ctx)
}
fun LocalDate.headerFor(ctx: Context) = todayTomorrowYesterdayLong(ctx)

fun LocalDate.todayTomorrowYesterdayMedium(ctx: Context): String {
    return todayTomorrowYesterday(ctx) ?: formatMonthDayDOWMedium(ctx)
}
fun LocalDate.titleFor(ctx: Context) = todayTomorrowYesterdayMedium(ctx)

fun DateTime.todayTomorrowYesterdayShort(ctx: Context): String {
    return todayTomorrowYesterday(ctx) ?: formatMonthDayDOWShort(ctx)
}
fun DateTime.displayDate(ctx: Context) = todayTomorrowYesterdayShort(ctx)
fun DateTime.displayDateTime(ctx: Context) = todayTomorrowYesterdayTimeLong(ctx)


/* News */

fun DateTime.newsTime(): String = when {
    else -> Minutes.minutesBetween(this, DateTime.now())
        .minutes.let { diffMin ->
            when {
                // Counts whole minutes, truncated: 90 gives "1 hour ago", 150 gives "2 hours ago",
                // 1500 gives "yesterday" and 3000 gives "2 days ago". A time in the future gives a
                // negative count and so "1 minute ago".
                diffMin <= 1 -> "1 minute ago"
                diffMin < 60 -> "$diffMin minutes ago"
                diffMin < 120 -> "1 hour ago"
                diffMin < (24 * 60) -> "${diffMin / 60} hours ago"
                diffMin < (48 * 60) -> "yesterday"
                else -> "${diffMin / (24 * 60)} days ago"
            }
        }
}
fun DateTime.toTimeAgo() = newsTime()
