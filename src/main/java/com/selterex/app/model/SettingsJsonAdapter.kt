/*
 * Converts a Settings object to and from a JSON object with Moshi. fromJson reads the object key
 * by key, matches each key to its position in the options list, and hands the value to a per-type
 * adapter. It notes which nullable keys were present, then copies the values it read onto a new
 * Settings, so absent keys keep that instance's defaults. toJson writes all twenty-one keys in a
 * fixed order through the same adapters. The options order, the when branch numbers and the JSON
 * key spellings must be changed together.
 */
package com.selterex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Settings>() {
    /**
     * selectName returns the position in this list, so the branch numbers in fromJson depend on
     * this exact order; for example "versionCode" is 20. Two keys differ from the property names:
     * "longTeamNames" feeds showLongTeamNames and "appTheme" feeds theme.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adKey",
            "adWaterfalls",
            "alarmTime",
            "darkTheme",
            "debugId",
            "hideTodayScores",
            "infoItem",
            "isFirstLoad",
            "keepScreenOn",
            "showHiddenFeatures",
            "showLogos",
            "longTeamNames",
            "showOdds",
            "showPlayerPics",
            "showRadio",
            "showTV",
            "appTheme",
            "themeColor",
            "timeZone",
            "updatedSince",
            "versionCode")

    /**
     * adKey is typed Any?, so it receives Moshi's default untyped mapping of the JSON value: a
     * map, list, string, double, boolean or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "adKey")

    private val nullableListOfWaterfallAdapter: JsonAdapter<List<Waterfall>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Waterfall::class.java),
            emptySet(), "adWaterfalls")

    /**
     * The last argument only labels errors. One instance serves every field of its type;
     * booleanAdapter, for example, serves eight non-null flags.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "alarmTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "darkTheme")

    /**
     * Shared by debugId, themeColor, timeZone and updatedSince, which all accept JSON null.
     * stringAdapter below has the same Java type but serves showRadio and showTV, where null is
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "debugId")

    private val nullableInfoItemAdapter: JsonAdapter<InfoItem?> = moshi.adapter(InfoItem::class.java,
            emptySet(), "infoItem")

    /**
     * Uses the boxed Boolean type so isFirstLoad can read and write JSON null, unlike the
     * primitive booleanAdapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isFirstLoad")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "showRadio")

    private val themeAdapter: JsonAdapter<Theme> = moshi.adapter(Theme::class.java,
            emptySet(), "theme")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "versionCode")

    override fun toString(): String = "GeneratedJsonAdapter(Settings)"

    /**
     * Each property has a local that starts as null. For non-null properties, null also means "key
     * not seen". Nullable properties need a separate ...Set flag, because an explicit JSON null
     * must overwrite the default while a missing key must not. Example: {"timeZone":null} sets
     * timeZone1Set and later assigns null, but {} leaves the Settings default.
     */
    override fun fromJson(reader: JsonReader): Settings {
        var adKey1: Any? = null
        var adKey1Set = false
        var adWaterfalls1: List<Waterfall>? = null
        var adWaterfalls1Set = false
        var alarmTime1: Int? = null
        var darkTheme1: Boolean? = null
        var debugId1: String? = null
        var debugId1Set = false
        var hideTodayScores1: Boolean? = null
        var infoItem1: InfoItem? = null
        var infoItem1Set = false
        var isFirstLoad1: Boolean? = null
        var isFirstLoad1Set = false
        var keepScreenOn1: Boolean? = null
        var showHiddenFeatures1: Boolean? = null
        var showLogos1: Boolean? = null
        var showLongTeamNames1: Boolean? = null
        var showOdds1: Boolean? = null
        var showPlayerPics1: Boolean? = null
        var showRadio1: String? = null
        var showTV1: String? = null
        var theme1: Theme? = null
        var themeColor1: String? = null
        var themeColor1Set = false
        var timeZone1: String? = null
        var timeZone1Set = false
        var updatedSince1: String? = null
        var updatedSince1Set = false
        var versionCode1: Int? = null
        var versionCode1Set = false
        // The input must be a JSON object; any other value fails here before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier local, so the last
            // occurrence wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned for the next
                    // key, so unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adKey1 = this.nullableAnyAdapter.fromJson(reader)
                    adKey1Set = true
                }
                1 -> {
                    adWaterfalls1 = this.nullableListOfWaterfallAdapter.fromJson(reader)
                    adWaterfalls1Set = true
                }
                // For a non-null property, an explicit JSON null throws a JsonDataException from
                // Util.unexpectedNull. The message names both the property and the JSON key.
                2 -> alarmTime1 = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmTime",
                        "alarmTime", reader)
                3 -> darkTheme1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("darkTheme",
                        "darkTheme", reader)
                4 -> {
                    debugId1 = this.nullableStringAdapter.fromJson(reader)
                    debugId1Set = true
                }
                5 -> hideTodayScores1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideTodayScores",
                        "hideTodayScores", reader)
                6 -> {
                    infoItem1 = this.nullableInfoItemAdapter.fromJson(reader)
                    infoItem1Set = true
                }
                7 -> {
                    isFirstLoad1 = this.nullableBooleanAdapter.fromJson(reader)
                    isFirstLoad1Set = true
                }
                8 -> keepScreenOn1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keepScreenOn",
                        "keepScreenOn", reader)
                9 -> showHiddenFeatures1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showHiddenFeatures",
                        "showHiddenFeatures", reader)
                10 -> showLogos1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showLogos",
                        "showLogos", reader)
                // The error names the property showLongTeamNames but the JSON key longTeamNames,
                // because the two differ.
                11 -> showLongTeamNames1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showLongTeamNames",
                        "longTeamNames", reader)
                12 -> showOdds1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showOdds",
                        "showOdds", reader)
                13 -> showPlayerPics1 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPlayerPics",
                        "showPlayerPics", reader)
                14 -> showRadio1 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showRadio",
                        "showRadio", reader)
                15 -> showTV1 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showTV",
                        "showTV", reader)
                // A null "appTheme" is rejected here. A missing key leaves theme1 null, so
                // Settings keeps its default theme.
                16 -> theme1 = this.themeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("theme",
                        "appTheme", reader)
                17 -> {
                    themeColor1 = this.nullableStringAdapter.fromJson(reader)
                    themeColor1Set = true
                }
                18 -> {
                    timeZone1 = this.nullableStringAdapter.fromJson(reader)
                    timeZone1Set = true
                }
                19 -> {
                    updatedSince1 = this.nullableStringAdapter.fromJson(reader)
                    updatedSince1Set = true
                }
                20 -> {
                    versionCode1 = this.nullableIntAdapter.fromJson(reader)
                    versionCode1Set = true
                }
            }
        }
        reader.endObject()
        // The result starts from Settings' no-argument construction, so every property has a
        // default before any value read from JSON is applied.
        val result = Settings()
        // Nullable properties use the Set flag. The else branch assigns the current value back,
        // which leaves the default unchanged.
        result.adKey = if (adKey1Set) {
            adKey1
        } else {
            result.adKey
        }
        result.adWaterfalls = if (adWaterfalls1Set) {
            adWaterfalls1
        } else {
            result.adWaterfalls
        }
        // For non-null properties, the local can be null only if the key was absent, so the elvis
        // keeps the default. For example, JSON without "alarmTime" keeps Settings' own alarmTime.
        result.apply { alarmTime = alarmTime1 ?: alarmTime }
        result.apply { darkTheme = darkTheme1 ?: darkTheme }
        result.debugId = if (debugId1Set) {
            debugId1
        } else {
            result.debugId
        }
        result.apply { hideTodayScores = hideTodayScores1 ?: hideTodayScores }
        result.infoItem = if (infoItem1Set) {
            infoItem1
        } else {
            result.infoItem
        }
        result.isFirstLoad = if (isFirstLoad1Set) {
            isFirstLoad1
        } else {
            result.isFirstLoad
        }
        result.apply { keepScreenOn = keepScreenOn1 ?: keepScreenOn }
        result.apply { showHiddenFeatures = showHiddenFeatures1 ?: showHiddenFeatures }
        result.apply { showLogos = showLogos1 ?: showLogos }
        result.apply { showLongTeamNames = showLongTeamNames1 ?: showLongTeamNames }
        result.apply { showOdds = showOdds1 ?: showOdds }
        result.apply { showPlayerPics = showPlayerPics1 ?: showPlayerPics }
        result.apply { showRadio = showRadio1 ?: showRadio }
        result.apply { showTV = showTV1 ?: showTV }
        result.apply { theme = theme1 ?: theme }
        // The same Set-flag rule, written as a conditional assignment: if the key was absent,
        // themeColor is not touched.
        result.apply {
            if (themeColor1Set) {
                themeColor = themeColor1
            }
        }
        result.apply {
            if (timeZone1Set) {
                timeZone = timeZone1
            }
        }
        result.apply {
            if (updatedSince1Set) {
                updatedSince = updatedSince1
            }
        }
        // versionCode1Set separates "versionCode": null, which stores null, from a missing key,
        // which keeps the default.
        result.apply {
            if (versionCode1Set) {
                versionCode = versionCode1
            }
        }
        return result
    }

    /**
     * A null Settings throws immediately; callers that need null output must use nullSafe(). Every
     * key is written each time. For nullable properties that hold null, Moshi's JsonWriter drops
     * the name/null pair unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value_: Settings?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adKey")
        this.nullableAnyAdapter.toJson(writer, value_.adKey)
        writer.name("adWaterfalls")
        this.nullableListOfWaterfallAdapter.toJson(writer, value_.adWaterfalls)
        writer.name("alarmTime")
        this.intAdapter.toJson(writer, value_.alarmTime)
        writer.name("darkTheme")
        this.booleanAdapter.toJson(writer, value_.darkTheme)
        writer.name("debugId")
        this.nullableStringAdapter.toJson(writer, value_.debugId)
        writer.name("hideTodayScores")
        this.booleanAdapter.toJson(writer, value_.hideTodayScores)
        writer.name("infoItem")
        this.nullableInfoItemAdapter.toJson(writer, value_.infoItem)
        writer.name("isFirstLoad")
        this.nullableBooleanAdapter.toJson(writer, value_.isFirstLoad)
        writer.name("keepScreenOn")
        this.booleanAdapter.toJson(writer, value_.keepScreenOn)
        writer.name("showHiddenFeatures")
        this.booleanAdapter.toJson(writer, value_.showHiddenFeatures)
        writer.name("showLogos")
        this.booleanAdapter.toJson(writer, value_.showLogos)
        // Written under the same key fromJson reads, so showLongTeamNames survives a round trip.
        writer.name("longTeamNames")
        this.booleanAdapter.toJson(writer, value_.showLongTeamNames)
        writer.name("showOdds")
        this.booleanAdapter.toJson(writer, value_.showOdds)
        writer.name("showPlayerPics")
        this.booleanAdapter.toJson(writer, value_.showPlayerPics)
        writer.name("showRadio")
        this.stringAdapter.toJson(writer, value_.showRadio)
        writer.name("showTV")
        this.stringAdapter.toJson(writer, value_.showTV)
        // The theme property is stored under "appTheme", matching options index 16.
        writer.name("appTheme")
        this.themeAdapter.toJson(writer, value_.theme)
        writer.name("themeColor")
        this.nullableStringAdapter.toJson(writer, value_.themeColor)
        writer.name("timeZone")
        this.nullableStringAdapter.toJson(writer, value_.timeZone)
        writer.name("updatedSince")
        this.nullableStringAdapter.toJson(writer, value_.updatedSince)
        writer.name("versionCode")
        this.nullableIntAdapter.toJson(writer, value_.versionCode)
        writer.endObject()
    }
}
