/*
 * Builds SharedPreferences-backed delegates: each reads its key once when the delegate is created,
 * then serves reads from the in-memory PersistedProperty. An assignment that changes the value
 * goes to writePreference, which picks the typed put by the value's runtime type and saves with
 * apply(). PreferenceDelegates offers the same factories as plain functions that take the
 * preferences as an argument.
 */
package com.selterex.library.base.extensions

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/**
 * The stored value is read only here, so a later write to the same key through another delegate or
 * editor is not seen by this one.
 */
fun SharedPreferences.persistedBool(key: String, defaultValue : Boolean = false)
        = object : PersistedProperty<Boolean>(
        key, getBoolean(key, defaultValue)
) {
    override fun onValueChanged(key: String, value: Boolean) =
            writePreference(this@persistedBool, key, value)
}

fun SharedPreferences.persistedInt(key: String, defaultValue : Int = 0)
        = object : PersistedProperty<Int>(
        key, getInt(key, defaultValue)
) {
    override fun onValueChanged(key: String, value: Int) =
            writePreference(this@persistedInt, key, value)
}

/**
 * Assigning null reaches the else branch of writePreference and removes the key, so the next
 * delegate created for it reads defaultValue again.
 */
fun SharedPreferences.persistedString(key: String, defaultValue : String? = null)
        = object : PersistedProperty<String?>(
        key, getString(key, defaultValue)
) {
    override fun onValueChanged(key: String, value: String?) =
            writePreference(this@persistedString, key, value)
}

/**
 * An empty set is not stored: writePreference removes the key, so assigning emptySet() makes a
 * later delegate read defaultValue, which is null unless one is given.
 */
fun SharedPreferences.persistedSet(key: String, defaultValue : Set<String>? = null)
        = object : PersistedProperty<Set<String>?>(
        key, getStringSet(key, defaultValue)
) {
    override fun onValueChanged(key: String, value: Set<String>?) =
        writePreference(this@persistedSet, key, value)
}

// Writes any supported value type; anything else, including null and empty sets, removes the key
@Suppress("UNCHECKED_CAST")
private fun writePreference(preferences:  SharedPreferences, key: String, value: Any?) =
        when (value) {
            is String -> preferences.edit().putString(key, value).apply()
            is Boolean -> preferences.edit().putBoolean(key, value).apply()
            is Int -> preferences.edit().putInt(key, value).apply()
            is Float -> preferences.edit().putFloat(key, value).apply()
            is Long -> preferences.edit().putLong(key, value).apply()
            is Set<*> ->
                if (value.isNotEmpty())
                    // The cast checks no elements; the only shown caller passes Set<String>?.
                    preferences.edit().putStringSet(key, value as Set<String>).apply()
                else preferences.edit().remove(key).apply()
            else -> preferences.edit().remove(key).apply()
        }

/**
 * Same factories as the extension functions, with the preferences passed as the first argument.
 */
object PreferenceDelegates {
    fun persistedBool(prefs: SharedPreferences, key: String, defaultValue: Boolean = false) = prefs.persistedBool(key, defaultValue)
    fun persistedInt(prefs: SharedPreferences, key: String, defaultValue: Int = 0) = prefs.persistedInt(key, defaultValue)
    fun persistedString(prefs: SharedPreferences, key: String, defaultValue: String? = null) = prefs.persistedString(key, defaultValue)
    /**
     * A String default selects this overload over the String? one, as the more specific match; the
     * elvis keeps the held value non-null if getString yields null.
     */
    fun persistedString(prefs: SharedPreferences, key: String, defaultValue: String): ReadWriteProperty<Any?, String> =
        object : PersistedProperty<String>(key, prefs.getString(key, defaultValue) ?: defaultValue) {
            override fun onValueChanged(key: String, value: String) = writePreference(prefs, key, value)
        }
}
