package com.selterex.library.base.time

import com.selterex.library.base.repository.TimeZoneRepo

object TimeManager {
    val instance get() = this

    // A null id means the automatic (device) zone
    fun setTimeZone(timeZoneId: String?) = TimeZoneRepo.setTimeZoneId(timeZoneId)
}
