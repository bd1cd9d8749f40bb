/*
 * Gives the UI a read-only view of the alarms held in AlarmRepo and forwards save and remove-all
 * requests to that repository.
 */
package com.selterex.app.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.repository.AlarmRepo

class AlarmViewModel : ViewModel() {

    /**
     * Only the map's values are exposed, so the keys are dropped. The value is recomputed whenever
     * AlarmRepo.alarms emits.
     */
    val alarms: LiveData<Collection<Alarm>> = Transformations.map(AlarmRepo.alarms) { it.values }

    /**
     * saveIfEmpty defaults to false and is passed through to AlarmRepo unchanged.
     */
    fun saveAlarm(alarm: Alarm, alarmable: Alarmable, saveIfEmpty: Boolean = false) {
        AlarmRepo.updateAlarm(alarm, alarmable, saveIfEmpty)
    }

    fun removeAll() {
        AlarmRepo.removeAllNotifications()
    }
}
