/*
 * Holds the single ErrorReporter set by register; it is null until register is called.
 */
package com.selterex.library.base.util

object ErrorReporting {
    var reporter: ErrorReporter? = null
        private set

    fun register(reporter: ErrorReporter) {
        this.reporter = reporter
    }
}
