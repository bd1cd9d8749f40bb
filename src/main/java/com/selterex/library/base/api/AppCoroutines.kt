/*
 * Supplies backgroundContext, which combines r0.b() with a handler that logs uncaught coroutine
 * exceptions through Logger.
 */
package com.selterex.library.base.api

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.r0

import logging.core.Logger

object AppCoroutines {

    /**
     * Keyed by CoroutineExceptionHandler.Key, so adding it to a context replaces any handler
     * already there.
     */
    private class LoggingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception, "LoggingExceptionHandler caught exception")
        }
    }

    private val exceptionHandler: CoroutineExceptionHandler =
        LoggingExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Built once when the object first loads, and shared by every caller.
     */
    val backgroundContext: CoroutineContext = r0.b() + exceptionHandler

    init {
        // Result is not kept
        r0.c() + exceptionHandler
    }
}
