/*
 * Receives the plain messages and throwables that Logger forwards.
 */
package com.selterex.library.base.util

interface LogDelegate {
    fun onMessage(msg: String)
    fun onError(t: Throwable)
}
