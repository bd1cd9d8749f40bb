package com.selterex.library.base.util

// Takes errors and messages; the companion forwards them to the reporter registered in ErrorReporting.
interface ErrorReporter {
    fun logError(throwable: Throwable)
    fun logMessage(msg: String)

    companion object {
        val instance get() = this

        fun report(throwable: Throwable) = logException(throwable)

        fun logException(throwable: Throwable) {
            ErrorReporting.reporter?.logError(throwable)
        }

        fun log(msg: String) {
            ErrorReporting.reporter?.logMessage(msg)
        }
    }
}
