/*
 * Wraps a callback as a TimerTask, passing the task itself so the callback can cancel it.
 */
package com.selterex.library.base.util

import java.util.TimerTask

class ActionTask(private val action: (TimerTask) -> Unit) : TimerTask() {
    override fun run() { action(this) }
}
