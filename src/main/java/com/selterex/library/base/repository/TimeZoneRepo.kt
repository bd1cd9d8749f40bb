/*
 * Chooses the Joda default time zone from a stored id or the device setting and announces it
 * through timeZoneObservable. setTimeZoneId stores an id and then applies it. applyStoredTimeZone
 * reapplies the stored id, for example at startup. Every applied zone also becomes DateTimeZone's
 * process-wide default.
 */
package com.selterex.library.base.repository

import androidx.lifecycle.MutableLiveData
import com.selterex.library.base.preferences.AppPreferences
import org.joda.time.DateTimeZone
import timber.log.Timber
import java.util.TimeZone

object TimeZoneRepo {
    val instance get() = this

    val timeZoneObservable by lazy { MutableLiveData<DateTimeZone>() }

    private fun applyTimeZone(timeZoneId: String?) {
        // A null or blank id means the device zone from getDefaultTimeZone.
        val timeZone = if (timeZoneId.isNullOrBlank()) {
            getDefaultTimeZone()
        } else {
            DateTimeZone.forID(timeZoneId)
        }
        // Set default for all components accessing zone
        DateTimeZone.setDefault(timeZone)
        // Broadcast
        timeZoneObservable.postValue(timeZone)
    }

    /**
     * Uses the JVM zone id when Joda knows it. Otherwise it uses Joda's own default, and if that
     * throws, a fixed zone. Exceptions are only logged.
     */
    fun getDefaultTimeZone(): DateTimeZone {
        try {
            if (DateTimeZone.getAvailableIDs().contains(TimeZone.getDefault().id)) {
                return DateTimeZone.forID(TimeZone.getDefault().id)
            }
        } catch (e: Exception) {
            Timber.i(e, "defaultTimeZone")
        }
        return try {
            DateTimeZone.getDefault()
        } catch (e: Exception) {
            Timber.i(e, "defaultTimeZone")
            DateTimeZone.forID("America/New_York")
        }
    }

    fun zoneLabel(zone: DateTimeZone): String = zone.id

    fun getTimeZoneId(): String {
        // Gives an empty string when no id is stored.
        return AppPreferences.shared.timeZoneId.orEmpty()
    }

    fun applyStoredTimeZone() {
        applyTimeZone(AppPreferences.shared.timeZoneId)
    }

    fun setTimeZoneId(timeZoneId: String?) {
        // store id
        AppPreferences.shared.timeZoneId = timeZoneId
        // apply new zone
        applyTimeZone(timeZoneId)
    }

}
