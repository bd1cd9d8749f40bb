/*
 * Supplies backgroundContext, which combines Dispatchers.IO with a handler that logs uncaught coroutine
 * exceptions through Timber.
 */
package com.selterex.library.base.api

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

import timber.log.Timber

object AppCoroutines {

    /**
     * Keyed by CoroutineExceptionHandler.Key, so adding it to a context replaces any handler
     * already there.
     */
    private class LoggingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception, "LoggingExceptionHandler caught exception")
        }
    }

    private val exceptionHandler: CoroutineExceptionHandler =
        LoggingExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Built once when the object first loads, and shared by every caller.
     */
    val backgroundContext: CoroutineContext = Dispatchers.IO + exceptionHandler

    init {
        // Result is not kept
        Dispatchers.Main + exceptionHandler
    }
}
