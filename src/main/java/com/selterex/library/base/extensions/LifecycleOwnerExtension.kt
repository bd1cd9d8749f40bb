/*
 * Runs an action on the main thread after a delay within the given lifecycle scope, so ending the
 * scope first skips the action.
 */
package com.selterex.library.base.extensions

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun LifecycleCoroutineScope.launchDelayedOnMain(millis: Long, action: () -> Unit) {
    launch(Dispatchers.Default) {
        delay(millis)
        withContext(Dispatchers.Main) {
            action()
        }
    }
}
fun LifecycleCoroutineScope.launchDelayed(millis: Long, action: () -> Unit) = launchDelayedOnMain(millis, action)
fun LifecycleCoroutineScope.runDelayed(millis: Long, action: () -> Unit) = launchDelayedOnMain(millis, action)
fun LifecycleCoroutineScope.runAfterDelay(millis: Long, action: () -> Unit) = launchDelayedOnMain(millis, action)
