/*
 * Converts NewsItem to and from a JSON object with Moshi. Reading goes through the object's names,
 * keeps each known value in a local variable and clears that field's bit in a mask. It then builds
 * the item through Kotlin's default-argument constructor, which it finds by reflection once and
 * caches. Writing emits all six keys in a fixed order through the same adapters.
 */
package com.selterex.library.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class NewsItemJsonAdapter(moshi: Moshi) : JsonAdapter<NewsItem>() {
    /**
     * selectName returns a position in this list, so this order must match the numbered when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("img", "title", "summary", "link", "by",
                                               "date")

    /**
     * One nullable String adapter serves all five text fields, while the DateTime adapter supplied
     * by the given Moshi instance decides how date is read and written.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "img")
    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> =
        moshi.adapter(DateTime::class.java, emptySet(), "date")

    /**
     * Volatile so that a constructor cached on one thread is seen by other threads; if two threads
     * race, both look it up and store the same value.
     */
    @Volatile
    private var constructorRef: Constructor<NewsItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NewsItem)"

    override fun fromJson(reader: JsonReader): NewsItem {
        var img: String? = null
        var title: String? = null
        var summary: String? = null
        var link: String? = null
        var by: String? = null
        var date: DateTime? = null
        // All bits start set, meaning every parameter takes its default, and each field that is
        // read clears its bit; for example, reading only title and date clears bits 1 and 5,
        // leaving -35.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // img
                    img = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // title
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // summary
                    summary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // link
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // by
                    by = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // date
                    date = nullableDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name and then its value
                    // are skipped and unknown keys do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<NewsItem>? = constructorRef
        if (localConstructor == null) {
            // Kotlin's default-argument constructor takes the six values, the mask and a marker
            // parameter; where a mask bit is set, it ignores the passed value and uses the
            // default.
            localConstructor = NewsItem::class.java.getDeclaredConstructor(String::class.java,
                                                                          String::class.java, String::class.java, String::class.java, String::class.java,
                                                                          DateTime::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // A key that is present with a JSON null still clears its bit and passes null, which
        // matches the default here because every default is null.
        return localConstructor!!.newInstance(img, title, summary, link, by, date, mask0, null)
    }

    /**
     * Writes the keys in the same order as options; whether null fields appear in the output
     * depends on the writer's null settings.
     */
    override fun toJson(writer: JsonWriter, value: NewsItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("img")
        nullableStringAdapter.toJson(writer, value.img)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("by")
        nullableStringAdapter.toJson(writer, value.by)
        writer.name("date")
        nullableDateTimeAdapter.toJson(writer, value.date)
        writer.endObject()
    }
}
