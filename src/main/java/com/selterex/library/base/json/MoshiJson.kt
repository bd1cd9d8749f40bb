/*
 * Wraps one shared Moshi instance, built with the app's date and home/away adapters, behind
 * helpers that turn objects, lists and maps into JSON strings and back. Each helper looks up an
 * adapter for the requested type, then delegates to parseJson or writeJson. Those two return null
 * for null input or for any thrown error, after logging it. buildMoshi has to run first, since
 * every helper reads the moshi field.
 */
package com.selterex.library.base.json

import com.selterex.library.base.serialization.adapter.DateTimeAdapter
import com.selterex.library.base.serialization.adapter.HomeAwayAdapter
import com.selterex.library.base.serialization.adapter.HomeAwayIntsAdapter
import com.selterex.library.base.serialization.adapter.HomeAwayPercentsAdapter
import com.selterex.library.base.serialization.adapter.LocalDateAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.BufferedSource
import timber.log.Timber

object MoshiJson {

    /**
     * Set only by buildMoshi; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var moshi: Moshi

    /**
     * Catches Throwable, so malformed JSON and type mismatches both surface as null rather than as
     * exceptions.
     */
    private fun <T> parseJson(json: String?, adapter: JsonAdapter<T>): T? {
        if (json != null) {
            try {
                return adapter.fromJson(json)
            } catch (t: Throwable) {
                Timber.i(t, "fromJson")
            }
        }
        return null
    }

    private fun <T> writeJson(value: T?, adapter: JsonAdapter<T>): String? {
        if (value != null) {
            try {
                return adapter.toJson(value)
            } catch (t: Throwable) {
                Timber.i(t, "toJson")
            }
        }
        return null
    }


    /* Write */

    fun <T> toJson(value: T, cls: Class<T>): String? {
        val adapter = moshi.adapter(cls)
        return writeJson(value, adapter)
    }

    fun <T> toJsonList(list: List<T>?, vararg classes: Class<*>): String? {
        // The classes give the element type, e.g. Team::class.java builds an adapter for
        // List<Team>.
        val adapter = moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, *classes))

        return writeJson(list, adapter)
    }

    fun <K, T> toJsonMap(map: Map<K, T>?, vararg classes: Class<*>): String? {
        // Expects the key class and then the value class, e.g. String::class.java and
        // Team::class.java give Map<String, Team>.
        val adapter = moshi.adapter<Map<K, T>>(Types.newParameterizedType(Map::class.java, *classes))
        return writeJson(map, adapter)
    }


    /* Read */

    fun <T> fromJson(json: String?, cls: Class<T>): T? {
        val adapter = moshi.adapter(cls)
        return parseJson(json, adapter)
    }

    fun <T> fromJsonList(json: String?, vararg classes: Class<*>): List<T>? {
        val adapter = moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, *classes))
        return parseJson(json, adapter)
    }

    fun <K, T> fromJsonMap(json: String?, vararg classes: Class<*>): Map<K, T>? {
        val adapter = moshi.adapter<Map<K, T>>(Types.newParameterizedType(Map::class.java, *classes))
        return parseJson(json, adapter)
    }

    fun <T> fromJsonSource(source: BufferedSource?, cls: Class<T>): T? {
        if (source != null) {
            try {
                return moshi.adapter(cls).fromJson(source)
            } catch (t: Throwable) {
                Timber.i(t, "fromJson source")
            }
        }
        return null
    }


    /* Build */

    fun buildMoshi(): Moshi {
        // Replaces any earlier instance; the adapters added here are consulted before Moshi's
        // built-in ones.
        moshi = Moshi.Builder()
            .add(LocalDateAdapter())
            .add(DateTimeAdapter())
            .add(HomeAwayAdapter())
            .add(HomeAwayIntsAdapter())
            .add(HomeAwayPercentsAdapter())
            .build()
        return moshi
    }
}
