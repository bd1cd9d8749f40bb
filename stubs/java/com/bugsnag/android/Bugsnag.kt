// Stand-in for the Bugsnag Android crash reporter 5.x (not served), under its public names (Bugsnag, Configuration, OnErrorCallback, Event); it keeps the user, metadata, breadcrumbs and errors it is given, readable back from Bugsnag.
package com.bugsnag.android

import android.content.Context

/** false from onError drops the event. */
interface OnErrorCallback {
    fun onError(event: Event): Boolean
}

class Event internal constructor(val originalError: Throwable?)

/** The user an event is reported for. */
data class User(val id: String?, val email: String?, val name: String?)

/** ndkCrashes: the NDK crash switch. */
class ErrorTypes internal constructor() {
    var ndkCrashes = true
}

class Configuration private constructor() {
    internal val onErrors = mutableListOf<OnErrorCallback>()
    internal var user = User(null, null, null)
    var appType: String? = null
    var persistUser = false
    var discardClasses: Set<String> = emptySet()
    var projectPackages: Set<String> = emptySet()
    val enabledErrorTypes = ErrorTypes()

    fun addOnError(onError: OnErrorCallback) {
        onErrors += onError
    }

    fun setUser(id: String?, email: String?, name: String?) {
        user = User(id, email, name)
    }

    companion object {
        fun load(context: Context): Configuration = Configuration()
    }
}

object Bugsnag {
    var config: Configuration? = null
        private set
    var user = User(null, null, null)
        private set
    val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    val breadcrumbs = mutableListOf<String>()
    val errors = mutableListOf<Throwable>()

    fun start(context: Context, config: Configuration) {
        this.config = config
        user = config.user
    }

    fun addMetadata(section: String, values: Map<String, Any?>) {
        metadata.getOrPut(section) { mutableMapOf() }.putAll(values)
    }

    fun notify(exception: Throwable) {
        val config = config
        if (config != null) {
            if (exception.javaClass.name in config.discardClasses) return
            val event = Event(exception)
            if (!config.onErrors.all { it.onError(event) }) return
        }
        errors += exception
    }

    fun leaveBreadcrumb(message: String) {
        breadcrumbs += message
    }

    fun setUser(id: String?, email: String?, name: String?) {
        user = User(id, email, name)
    }
}
