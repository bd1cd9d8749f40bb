/*
 * JSON entry point for strings, buffered sources, lists and maps, each routed through MoshiJson
 * under the names callers use here.
 */
package com.selterex.library.base.json

import com.squareup.moshi.Moshi
import okio.BufferedSource

// Delegates each call to MoshiJson.
object JsonConverter {
    fun buildMoshi(): Moshi = MoshiJson.buildMoshi()

    fun <T> fromJson(json: String?, cls: Class<T>): T? = MoshiJson.fromJson(json, cls)

    fun <T> fromJson(source: BufferedSource?, cls: Class<T>): T? = MoshiJson.fromJsonSource(source, cls)

    /**
     * A null value returns null without calling MoshiJson; the other methods pass their
     * possibly-null input on unchanged.
     */
    fun <T> toJson(value: T?, cls: Class<T>): String? = value?.let { MoshiJson.toJson(it, cls) }

    fun <T> fromJsonList(json: String?, cls: Class<T>): List<T>? = MoshiJson.fromJsonList(json, cls)

    fun <T> toJsonList(list: List<T>?, cls: Class<T>): String? = MoshiJson.toJsonList(list, cls)

    fun <K, V> parseMap(json: String?, keyCls: Class<K>, valueCls: Class<V>): Map<K, V>? =
        MoshiJson.fromJsonMap(json, keyCls, valueCls)
}
