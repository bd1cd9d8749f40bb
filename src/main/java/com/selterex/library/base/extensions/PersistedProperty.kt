/*
 * Keeps a property value in memory and calls onValueChanged with the key only when an assignment
 * changes it; reads return the held value and never call out.
 */
package com.selterex.library.base.extensions

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PersistedProperty<T>(private val key: String, private var value: T)
    : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    // NOTE: this call is side effecting too!
    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
        // Compared before assigning, so writing an equal value skips the callback and stores
        // nothing.
        val fire = value != newValue
        value = newValue
        if (fire) onValueChanged(key, newValue)
    }

    abstract fun onValueChanged(key: String, value: T)
}
