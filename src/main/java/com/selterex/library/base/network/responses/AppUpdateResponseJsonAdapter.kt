/*
 * Reads and writes AppUpdateResponse as a JSON object whose short keys, such as "dt", "wf" and
 * "glr", map to its properties. The field adapters are fetched from Moshi once per instance and
 * shared by fromJson and toJson, and several properties share one adapter when their types match.
 * fromJson gathers each value into a local and records in a bitmask which keys were present. It
 * then builds the object through a reflected constructor that takes that mask, and caches the
 * constructor after first use. toJson writes all 23 keys in the same order as the options table.
 */
package com.selterex.library.base.network.responses

import com.selterex.library.base.model.AdKey
import com.selterex.library.base.model.AlertInfo
import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.Rank
import com.selterex.library.base.model.Standings
import com.selterex.library.base.model.Team
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

/**
 * The constructor resolves every nested adapter eagerly, so a Moshi that cannot supply one, for
 * example for League, Game or AlertInfo, fails here rather than on the first parse.
 */
class AppUpdateResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppUpdateResponse>() {
  /**
   * A name's position in this list is the index selectName returns, the when branch taken in
   * fromJson and the mask bit cleared there, so inserting or reordering a name shifts every later
   * branch and bit and the constructor arguments must follow.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "dt", "rs", "sr", "h", "p", "s", "t", "leagues", "cf", "dv", "teams", "games", "wf", "rg",
      "st", "pl", "su", "ns", "ak", "al", "hl", "glr")

  /**
   * Shared by status, dt and s; the third argument only names the property in Moshi's error
   * messages, and callers turn a null result into Util.unexpectedNull themselves.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * JSON object names are read as Int keys here, so a name that does not parse as an integer fails
   * the read.
   */
  private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      String::class.java), emptySet(), "records")

  private val nullableMapOfIntMapOfStringStringAdapter: JsonAdapter<Map<Int,
      Map<String, String>>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      Int::class.javaObjectType, Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java)), emptySet(), "seriesRecords")

  /**
   * Shared by the four flags h, p, su and ns; each call site rejects JSON null on its own.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "showHiddenFeatures")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "defaultTab")

  private val nullableListOfLeagueAdapter: JsonAdapter<List<League>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, League::class.java), emptySet(),
      "leagues")

  private val nullableListOfConferenceAdapter: JsonAdapter<List<Conference>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Conference::class.java),
      emptySet(), "conferences")

  private val nullableListOfDivisionAdapter: JsonAdapter<List<Division>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Division::class.java), emptySet(),
      "divisions")

  private val nullableListOfTeamAdapter: JsonAdapter<List<Team>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Team::class.java), emptySet(),
      "teams")

  private val nullableListOfGameAdapter: JsonAdapter<List<Game>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Game::class.java), emptySet(),
      "games")

  /**
   * The declared type allows null, but case 13 throws on a null result, so wf may be left out of
   * the JSON but may not be null.
   */
  private val mapOfIntListOfStringAdapter: JsonAdapter<Map<Int, List<String>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "waterfalls")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "gameIdsToRemove")

  private val nullableListOfStandingsAdapter: JsonAdapter<List<Standings>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Standings::class.java),
      emptySet(), "standings")

  private val nullableMapOfStringListOfRankAdapter: JsonAdapter<Map<String, List<Rank>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, Rank::class.java)), emptySet(), "polls")

  private val nullableMapOfStringAdKeyAdapter: JsonAdapter<Map<String, AdKey>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AdKey::class.java), emptySet(), "adKeys")

  private val nullableAlertInfoAdapter: JsonAdapter<AlertInfo?> = moshi.adapter(AlertInfo::class.java,
      emptySet(), "alertInfo")

  /**
   * Shared by hl and glr, both of which accept JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hideLogs")

  /**
   * Caches the reflective constructor lookup. Racing threads may each look it up and store it, but
   * each stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AppUpdateResponse>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AppUpdateResponse").append(')') }

  /**
   * Keys may arrive in any order, unknown keys are skipped, and a repeated key overwrites the
   * earlier value. A non-nullable property given JSON null throws, while one that is absent stays
   * unset and keeps its mask bit set.
   */
  override fun fromJson(reader: JsonReader): AppUpdateResponse {
    // These four start as false rather than null because their constructor parameters are
    // primitive, and newInstance cannot unbox null into them.
    var showHiddenFeatures: Boolean? = false
    var showPlayerPics: Boolean? = false
    var showUpgrade: Boolean? = false
    var newSeasonAvailable: Boolean? = false
    // A cleared bit marks a property read from JSON; set bits take the constructor's defaults.
    var mask0 = -1
    var status: String? = null
    var serverTime: String? = null
    var records: Map<Int, String>? = null
    var seriesRecords: Map<Int, Map<String, String>>? = null
    var season: String? = null
    var defaultTab: String? = null
    var leagues: List<League>? = null
    var conferences: List<Conference>? = null
    var divisions: List<Division>? = null
    var teams: List<Team>? = null
    var games: List<Game>? = null
    var waterfalls: Map<Int, List<String>>? = null
    var gameIdsToRemove: List<Int>? = null
    var standings: List<Standings>? = null
    var polls: Map<String, List<Rank>>? = null
    var adKeys: Map<String, AdKey>? = null
    var alertInfo: AlertInfo? = null
    var hideLogs: Int? = null
    var gameListRectanglePosition: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          // Case i clears bit i, so 0xfffffffe clears bit 0. If only status and dt arrive, mask0
          // ends as 0xfffffffc, and the other 21 properties take their defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          serverTime = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("serverTime", "dt", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit JSON null still clears bit 2, so the constructor receives null for rs
          // instead of its default.
          records = nullableMapOfIntStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          seriesRecords = nullableMapOfIntMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          showHiddenFeatures = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showHiddenFeatures", "h", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          showPlayerPics = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showPlayerPics", "p", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          season = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("season", "s",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          defaultTab = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          leagues = nullableListOfLeagueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          conferences = nullableListOfConferenceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          divisions = nullableListOfDivisionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          teams = nullableListOfTeamAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          games = nullableListOfGameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // Throwing here keeps a null map out of waterfalls. An absent wf leaves bit 13 set
          // instead.
          waterfalls = mapOfIntListOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("waterfalls", "wf", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          gameIdsToRemove = nullableListOfIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          standings = nullableListOfStandingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          polls = nullableMapOfStringListOfRankAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          showUpgrade = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showUpgrade", "su", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          newSeasonAvailable = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("newSeasonAvailable", "ns", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          adKeys = nullableMapOfStringAdKeyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          alertInfo = nullableAlertInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          hideLogs = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          gameListRectanglePosition = nullableIntAdapter.fromJson(reader)
          // Index 22 is the last one and clears bit 22. The bits above it match no parameter.
          mask0 = mask0 and 0xffbfffff.toInt()
        }
      }
    }
    // endObject must follow the loop so the reader is left positioned after this object for any
    // enclosing adapter.
    reader.endObject()
    // The lookup lists the 23 property types in parameter order, then an int for the mask and
    // Util.DEFAULT_CONSTRUCTOR_MARKER. This is the Kotlin constructor that fills in defaults for
    // parameters whose mask bit is set. If AppUpdateResponse's parameter types or order change,
    // getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<AppUpdateResponse> = this.constructorRef
        ?: AppUpdateResponse::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Map::class.java, Map::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
        List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
        Map::class.java, List::class.java, List::class.java, Map::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Map::class.java,
        AlertInfo::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Arguments follow the same order as the lookup, with mask0 in the int slot and the final null
    // filling the marker parameter.
    return localConstructor.newInstance(status, serverTime, records, seriesRecords,
        showHiddenFeatures, showPlayerPics, season, defaultTab, leagues, conferences, divisions,
        teams, games, waterfalls, gameIdsToRemove, standings, polls, showUpgrade,
        newSeasonAvailable, adKeys, alertInfo, hideLogs, gameListRectanglePosition, mask0, null)
  }

  /**
   * Every property is written under its short key. Whether a null value appears as null or is
   * dropped along with its name depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: AppUpdateResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are written in the same order and spelling as the options table, so output from here
    // reads back through fromJson with the same indices.
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("dt")
    stringAdapter.toJson(writer, value.serverTime)
    writer.name("rs")
    nullableMapOfIntStringAdapter.toJson(writer, value.records)
    writer.name("sr")
    nullableMapOfIntMapOfStringStringAdapter.toJson(writer, value.seriesRecords)
    writer.name("h")
    booleanAdapter.toJson(writer, value.showHiddenFeatures)
    writer.name("p")
    booleanAdapter.toJson(writer, value.showPlayerPics)
    writer.name("s")
    stringAdapter.toJson(writer, value.season)
    writer.name("t")
    nullableStringAdapter.toJson(writer, value.defaultTab)
    writer.name("leagues")
    nullableListOfLeagueAdapter.toJson(writer, value.leagues)
    writer.name("cf")
    nullableListOfConferenceAdapter.toJson(writer, value.conferences)
    writer.name("dv")
    nullableListOfDivisionAdapter.toJson(writer, value.divisions)
    writer.name("teams")
    nullableListOfTeamAdapter.toJson(writer, value.teams)
    writer.name("games")
    nullableListOfGameAdapter.toJson(writer, value.games)
    writer.name("wf")
    mapOfIntListOfStringAdapter.toJson(writer, value.waterfalls)
    writer.name("rg")
    nullableListOfIntAdapter.toJson(writer, value.gameIdsToRemove)
    writer.name("st")
    nullableListOfStandingsAdapter.toJson(writer, value.standings)
    writer.name("pl")
    nullableMapOfStringListOfRankAdapter.toJson(writer, value.polls)
    writer.name("su")
    booleanAdapter.toJson(writer, value.showUpgrade)
    writer.name("ns")
    booleanAdapter.toJson(writer, value.newSeasonAvailable)
    writer.name("ak")
    nullableMapOfStringAdKeyAdapter.toJson(writer, value.adKeys)
    writer.name("al")
    nullableAlertInfoAdapter.toJson(writer, value.alertInfo)
    writer.name("hl")
    nullableIntAdapter.toJson(writer, value.hideLogs)
    writer.name("glr")
    nullableIntAdapter.toJson(writer, value.gameListRectanglePosition)
    writer.endObject()
  }
}
