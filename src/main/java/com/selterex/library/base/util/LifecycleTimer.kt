/*
 * Runs an action on a java.util.Timer at a fixed rate while a lifecycle is resumed. The
 * constructor starts the timer at once if the lifecycle is already resumed. The annotated methods
 * start it on ON_RESUME and cancel it on ON_PAUSE when this object receives those events.
 */
package com.selterex.library.base.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.Timer
import java.util.TimerTask

class LifecycleTimer(
    lifecycle: Lifecycle,
    val name: String,
    val period: Long,
    val initialDelay: Long = 0,
    val action: (TimerTask) -> Unit
): LifecycleObserver {

    private var timer: Timer? = null

    init {
        lifecycle.apply {
            if (currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                startTimer()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startTimer() {
        // Cancelling first means a repeated start never leaves an older timer running. A cancelled
        // Timer cannot be rescheduled, so a fresh one is built each time.
        stopTimer()
        timer = Timer(name, false).also {
            // Uses a non-daemon thread; the first run comes after initialDelay ms, then one every
            // period ms.
            it.scheduleAtFixedRate(ActionTask(action), initialDelay, period)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopTimer() {
        timer?.cancel()
    }
}
