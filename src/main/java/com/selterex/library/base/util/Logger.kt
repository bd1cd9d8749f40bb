/*
 * Forwards log messages and errors to one replaceable delegate and drops them while none is set.
 */
package com.selterex.library.base.util

object Logger {

    private var delegate: LogDelegate? = null

    fun setDelegate(delegate: LogDelegate) {
        this.delegate = delegate
    }

    fun log(msg: String) {
        delegate?.onMessage(msg)
    }

    fun logError(t: Throwable) {
        delegate?.onError(t)
    }
}
