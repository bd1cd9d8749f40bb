/*
 * Converts AlertInfo to and from JSON with Moshi. fromJson reads keys in any order, skips unknown
 * keys and tracks which properties appeared in a bit mask, then builds the object through the
 * constructor that fills defaults for the rest. toJson writes the six properties under the same
 * keys, and the reflected constructor is cached after the first read.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AlertInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AlertInfo>() {

    /**
     * Each name's position here is the index selectName returns, so the branches in fromJson must
     * keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "msg", "button",
        "buttonUrl", "cancelButton")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * javaObjectType asks for a boxed Boolean so that a JSON null can be read.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "cancelButton")

    @Volatile
    private var constructorRef: Constructor<AlertInfo>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AlertInfo").append(')') }

    override fun fromJson(reader: JsonReader): AlertInfo {
        var id: String? = null
        var title: String? = null
        var msg: String? = null
        var button: String? = null
        var buttonUrl: String? = null
        var cancelButton: Boolean? = null
        // A set bit marks a field that was absent and takes its default value
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1, and their value is skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Clearing bit n means property n was present, even as a JSON null. Example:
                    // with only id and a null cancelButton, mask ends as -1 with bits 0 and 5
                    // cleared, so title, msg, button and buttonUrl take their defaults but
                    // cancelButton stays null rather than false.
                    mask = mask and 1.shl(0).inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(1).inv()
                }
                2 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(2).inv()
                }
                3 -> {
                    button = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(3).inv()
                }
                4 -> {
                    buttonUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(4).inv()
                }
                5 -> {
                    cancelButton = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.shl(5).inv()
                }
            }
        }
        reader.endObject()
        // The lookup signature is the six properties plus the mask int and the marker type; any
        // change to AlertInfo's parameters must change this list.
        val localConstructor: Constructor<AlertInfo> = this.constructorRef ?:
            AlertInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(id, title, msg, button, buttonUrl, cancelButton, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AlertInfo?) {
        // Null input throws rather than writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("msg")
        nullableStringAdapter.toJson(writer, value_.msg)

        writer.name("button")
        nullableStringAdapter.toJson(writer, value_.button)

        writer.name("buttonUrl")
        nullableStringAdapter.toJson(writer, value_.buttonUrl)

        writer.name("cancelButton")
        nullableBooleanAdapter.toJson(writer, value_.cancelButton)

        writer.endObject()
    }
}
