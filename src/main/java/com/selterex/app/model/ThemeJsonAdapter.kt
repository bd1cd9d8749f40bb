/*
 * Converts Theme objects to and from JSON objects with the keys "teamId" and "appColor", handing
 * each value to a nullable adapter obtained from Moshi. Reading records which keys appeared in a
 * bitmask, then calls Theme's defaults constructor so that absent properties take their declared
 * defaults. Writing emits both keys every time. The reflective constructor is looked up on first
 * read and cached for later reads.
 */
package com.selterex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThemeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Theme>() {

    /**
     * The index selectName returns follows this order: 0 is teamId and 1 is appColor. Any other
     * key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("teamId", "appColor")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "teamId")

    private val nullableAppColorAdapter: JsonAdapter<AppColor?> = moshi.adapter(AppColor::class.java, emptySet(), "appColor")

    @Volatile
    private var constructorRef: Constructor<Theme>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Theme"})"

    override fun fromJson(reader: JsonReader): Theme {
        reader.beginObject()
        var teamId: Int? = null
        var appColor: AppColor? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> { 
                    teamId = this.nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 tells the constructor to use the parsed teamId. For example,
                    // JSON holding only teamId leaves mask0 at -2, so bit 1 stays set and appColor
                    // falls back to its default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    appColor = this.nullableAppColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        
        // The trailing Int and marker parameters match the constructor Kotlin generates for
        // default arguments. Concurrent first calls may each look it up, and whichever finishes
        // last is stored.
        val localConstructor: Constructor<Theme> = this.constructorRef ?: Theme::class.java.getDeclaredConstructor(Int::class.javaObjectType, AppColor::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The null fills the marker slot, and mask0 chooses which of the passed values are used.
        return localConstructor.newInstance(teamId, appColor, mask0, null)
    }

    override fun toJson(writer: JsonWriter, theme: Theme?) {
        if (theme == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("teamId")
        this.nullableIntAdapter.toJson(writer, theme.teamId)
        writer.name("appColor")
        this.nullableAppColorAdapter.toJson(writer, theme.appColor)
        writer.endObject()
    }
}
