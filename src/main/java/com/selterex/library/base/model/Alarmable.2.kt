package com.selterex.library.base.model

import com.selterex.library.base.repository.AlarmRepo

val Alarmable.alarm: Alarm? get() =
    AlarmRepo.getAlarm(alarmId)
val Alarmable.hasAlarm: Boolean get() =
    AlarmRepo.hasAlarm(alarmId)
