// Stand-in for the Bugsnag Android crash reporter 5.x (not served), under the obfuscated names the callers use: i = Bugsnag, o = Configuration, g1 = OnErrorCallback, i0 = Event; it keeps the user, metadata, breadcrumbs and errors it is given, readable back from i.
package com.bugsnag.android

import android.content.Context

/** OnErrorCallback: a(event) = onError; false drops the event. */
interface g1 {
    fun a(event: i0): Boolean
}

/** Event: f() = getOriginalError */
class i0 internal constructor(private val originalError: Throwable?) {
    fun f(): Throwable? = originalError
}

/** The user an event is reported for. */
data class User(val id: String?, val email: String?, val name: String?)

/** ErrorTypes: e(enabled) = the NDK crash switch. */
class ErrorTypes internal constructor() {
    var ndkCrashes = true
        private set

    fun e(enabled: Boolean) {
        ndkCrashes = enabled
    }
}

/** Configuration: y(context) = load, a = addOnError, Q = setUser, A = setAppType, k = getEnabledErrorTypes, F = setDiscardClasses, L = setPersistUser, M = setProjectPackages. */
class o private constructor() {
    internal val onErrors = mutableListOf<g1>()
    internal var user = User(null, null, null)
    var appType: String? = null
        private set
    var persistUser = false
        private set
    var discardClasses: Set<String> = emptySet()
        private set
    var projectPackages: Set<String> = emptySet()
        private set
    private val errorTypes = ErrorTypes()

    fun a(onError: g1) {
        onErrors += onError
    }

    fun Q(id: String?, email: String?, name: String?) {
        user = User(id, email, name)
    }

    fun A(appType: String?) {
        this.appType = appType
    }

    fun k(): ErrorTypes = errorTypes

    fun F(discardClasses: Set<String>) {
        this.discardClasses = discardClasses
    }

    fun L(persistUser: Boolean) {
        this.persistUser = persistUser
    }

    fun M(projectPackages: Set<String>) {
        this.projectPackages = projectPackages
    }

    companion object {
        fun y(context: Context): o = o()
    }
}

/** Bugsnag: g = start, a = addMetadata, e = notify, c = leaveBreadcrumb, f = setUser. */
object i {
    var config: o? = null
        private set
    var user = User(null, null, null)
        private set
    val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    val breadcrumbs = mutableListOf<String>()
    val errors = mutableListOf<Throwable>()

    fun g(context: Context, config: o) {
        this.config = config
        user = config.user
    }

    fun a(section: String, values: Map<String, Any?>) {
        metadata.getOrPut(section) { mutableMapOf() }.putAll(values)
    }

    fun e(exception: Throwable) {
        val config = config
        if (config != null) {
            if (exception.javaClass.name in config.discardClasses) return
            val event = i0(exception)
            if (!config.onErrors.all { it.a(event) }) return
        }
        errors += exception
    }

    fun c(message: String) {
        breadcrumbs += message
    }

    fun f(id: String?, email: String?, name: String?) {
        user = User(id, email, name)
    }
}
