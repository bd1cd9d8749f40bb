/*
 * Maps a Game to and from a JSON object with short keys, using Moshi. Every field adapter is
 * fetched once, when the adapter is built, and is shared by all later calls. fromJson reads keys
 * in any order into local variables and records in two bitmasks which of the 34 properties were
 * present. It then calls Game's default-argument constructor, which is found by reflection and
 * cached, so absent properties fall to that constructor's defaults. toJson writes all 34 keys in
 * one fixed order. The key list, the when branches, the mask bits and the constructor parameter
 * list all depend on the same property order.
 */
package com.selterex.library.base.model

import com.selterex.library.base.model.baseball.BaseballLiveStatus
import com.selterex.library.base.model.football.FootballLiveStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi passed in is used only to look up the per-type adapters below; no reference to it is
 * kept.
 */
public class GameJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Game>() {
  @Volatile
  private var constructorRef: Constructor<Game>? = null

  /**
   * selectName returns a key's position in this list, from 0 for "id" to 33 for "gn", or -1 for
   * any other name. fromJson's when branches and mask bits are keyed by these positions, so
   * inserting or reordering a key means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dt", "lid", "hid", "aid",
      "gst", "st", "stk", "cga", "hs", "as", "gt", "gs", "sd", "bw", "tv", "rd", "rh", "ra", "cp",
      "wk", "o", "ad", "lp", "lv", "lc", "fblv", "bblv", "bx", "pre", "pl", "tu", "ud", "gn")

  /**
   * There is one adapter per value type, shared by all properties of that type; this one serves
   * id, lid, hid, aid, hs and as. It is requested for the primitive int class, and fromJson turns
   * a null result into an error.
   */
  private val intAdapter: JsonAdapter<kotlin.Int> = moshi.adapter(kotlin.Int::class.java, emptySet(),
      "id")

  /**
   * Shared by dt, stk, gs, sd, bw, tv, rd, rh, ra, wk, tu and ud. fromJson stores whatever it
   * returns, null included, with no check.
   */
  private val nullableStringAdapter: JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "dt")

  private val dateTimeAdapter: JsonAdapter<org.joda.time.DateTime> =
      moshi.adapter(org.joda.time.DateTime::class.java, emptySet(), "start")

  /**
   * Used only for st; a null result from it is an error in fromJson.
   */
  private val gameStatusAdapter: JsonAdapter<GameStatus> =
      moshi.adapter(GameStatus::class.java, emptySet(), "status")

  private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
      moshi.adapter(kotlin.Boolean::class.java, emptySet(), "closeGameNotified")

  private val gameTypeAdapter: JsonAdapter<GameType> =
      moshi.adapter(GameType::class.java, emptySet(), "gameType")

  /**
   * Requested for the boxed Integer class rather than primitive int, so cp and gn can hold null,
   * matching the javaObjectType parameters in the constructor lookup.
   */
  private val nullableIntAdapter: JsonAdapter<kotlin.Int?> =
      moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "currentPeriod")

  private val nullableOddsAdapter: JsonAdapter<Odds?> =
      moshi.adapter(Odds::class.java, emptySet(), "odds")

  /**
   * Built with Types.newParameterizedType so Moshi sees List<String> and picks an adapter for the
   * String elements, rather than for a raw List.
   */
  private val nullableListOfStringAdapter: JsonAdapter<kotlin.collections.List<kotlin.String>?> =
      moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java,
      kotlin.String::class.java), emptySet(), "availableData")

  private val nullableListPreviewAdapter: JsonAdapter<ListPreview?> =
      moshi.adapter(ListPreview::class.java, emptySet(), "listPreview")

  private val nullableLiveStatusAdapter: JsonAdapter<LiveStatus?> =
      moshi.adapter(LiveStatus::class.java, emptySet(), "live")

  private val nullableListCompleteAdapter: JsonAdapter<ListComplete?> =
      moshi.adapter(ListComplete::class.java, emptySet(), "listComplete")

  private val nullableFootballLiveStatusAdapter: JsonAdapter<FootballLiveStatus?> =
      moshi.adapter(FootballLiveStatus::class.java, emptySet(), "footballLive")

  private val nullableBaseballLiveStatusAdapter: JsonAdapter<BaseballLiveStatus?> =
      moshi.adapter(BaseballLiveStatus::class.java, emptySet(), "baseballLive")

  private val nullableBoxscoreAdapter: JsonAdapter<Boxscore?> =
      moshi.adapter(Boxscore::class.java, emptySet(), "boxscore")

  private val nullablePreviewAdapter: JsonAdapter<Preview?> =
      moshi.adapter(Preview::class.java, emptySet(), "preview")

  private val nullableGamePlaysAdapter: JsonAdapter<GamePlays?> =
      moshi.adapter(GamePlays::class.java, emptySet(), "plays")

  /**
   * The capacity of 26 is the exact length of the result: 21 characters for the opening text up to
   * and including the parenthesis, 4 for "Game" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Game").append(')') }

  /**
   * Expects the reader to be at the start of an object. beginObject fails on anything else, a JSON
   * null included, so this never returns null.
   */
  public override fun fromJson(reader: JsonReader): Game {
    // The 0 and false start values only fill slots that need some value. When a key is missing,
    // its mask bit stays set and the constructor does not use the passed value.
    var id: kotlin.Int? = 0
    var dt: kotlin.String? = null
    var leagueId: kotlin.Int? = 0
    var homeId: kotlin.Int? = 0
    var awayId: kotlin.Int? = 0
    var start: org.joda.time.DateTime? = null
    var status: GameStatus? = null
    var statusKey: kotlin.String? = null
    var closeGameNotified: kotlin.Boolean? = false
    var homeScore: kotlin.Int? = 0
    var awayScore: kotlin.Int? = 0
    var gameType: GameType? = null
    var gameSeries: kotlin.String? = null
    var stadium: kotlin.String? = null
    var bowl: kotlin.String? = null
    var tv: kotlin.String? = null
    var radio: kotlin.String? = null
    var homeRecord: kotlin.String? = null
    var awayRecord: kotlin.String? = null
    var currentPeriod: kotlin.Int? = null
    var week: kotlin.String? = null
    var odds: Odds? = null
    var availableData: kotlin.collections.List<kotlin.String>? = null
    var listPreview: ListPreview? = null
    var live: LiveStatus? = null
    var listComplete: ListComplete? = null
    var footballLive: FootballLiveStatus? = null
    var baseballLive: BaseballLiveStatus? = null
    var boxscore: Boxscore? = null
    var preview: Preview? = null
    var plays: GamePlays? = null
    var ticketUrl: kotlin.String? = null
    var updated: kotlin.String? = null
    var gameNumber: kotlin.Int? = null
    // A property's bit is cleared once it is read, so the constructor skips its default value.
    var mask0 = -1
    // mask1 holds the bits for positions 32 and 33 (ud and gn), because one Int has only 32 bits.
    // Both masks start at -1, with every bit set, which means all properties are absent.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its branch runs again and the later value replaces the earlier one;
      // clearing the same bit a second time changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          // The non-null properties (id, lid, hid, aid, gst, st, cga, hs, as, gt) throw through
          // Util.unexpectedNull, which names both the Kotlin property and the JSON key, when their
          // adapter yields null. The nullable properties store null as read.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Each mask constant is all ones except the bit at the key's position. Here 0xfffffffe
          // clears bit 0 for position 0; for "gst" at position 5, 0xffffffdf clears bit 5 (value
          // 32). These hex literals exceed the Int range, so toInt() reinterprets them as negative
          // Ints.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          dt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          leagueId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leagueId", "lid",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          homeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homeId", "hid",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          awayId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("awayId", "aid",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          start = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "gst",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          status = gameStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "st",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          statusKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          closeGameNotified = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("closeGameNotified", "cga", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          homeScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homeScore", "hs",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          awayScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("awayScore", "as",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          gameType = gameTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("gameType", "gt", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          gameSeries = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          stadium = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          bowl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          tv = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          radio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          homeRecord = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          awayRecord = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          currentPeriod = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          week = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          odds = nullableOddsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          availableData = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          listPreview = nullableListPreviewAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          live = nullableLiveStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          listComplete = nullableListCompleteAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          footballLive = nullableFootballLiveStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          baseballLive = nullableBaseballLiveStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          boxscore = nullableBoxscoreAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          preview = nullablePreviewAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          plays = nullableGamePlaysAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          ticketUrl = nullableStringAdapter.fromJson(reader)
          // Bit 31 is the sign bit, so 0x7fffffff already fits in an Int and needs no toInt().
          // After this branch runs, mask0 is non-negative.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          updated = nullableStringAdapter.fromJson(reader)
          // Position 32 wraps around to bit 0 of mask1, and position 33 below uses bit 1.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          gameNumber = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName leaves the value pending, so skipValue must follow to consume it, including
          // any nested object or array, before hasNext looks for the next key.
          reader.skipValue()
        }
      }
    }
    // Missing keys raise no error here; their still-set mask bits decide what the constructor does
    // for them.
    reader.endObject()
    // This parameter list must match Game's constructor exactly. It has the 34 property types in
    // declaration order, with primitive classes for the non-null Int and Boolean properties and
    // boxed Integer for cp and gn. Then come two primitive ints for mask0 and mask1, and the
    // marker class that Kotlin adds to default-argument constructors. If any type or its position
    // differs, getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<Game> = this.constructorRef
        ?: Game::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
        kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType,
        kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
        org.joda.time.DateTime::class.java, GameStatus::class.java, kotlin.String::class.java,
        kotlin.Boolean::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
        kotlin.Int::class.javaPrimitiveType, GameType::class.java, kotlin.String::class.java,
        kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
        kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
        kotlin.Int::class.javaObjectType, kotlin.String::class.java, Odds::class.java,
        kotlin.collections.List::class.java, ListPreview::class.java, LiveStatus::class.java,
        ListComplete::class.java, FootballLiveStatus::class.java, BaseballLiveStatus::class.java,
        Boxscore::class.java, Preview::class.java, GamePlays::class.java,
        kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaObjectType,
        kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the same order as the lookup, and the trailing null fills the marker
    // parameter. A set bit tells the constructor to compute that property's default and ignore the
    // value passed in. For example, if only "id" was read, mask0 is -1 with bit 0 cleared, which
    // is -2, and mask1 stays -1.
    return localConstructor.newInstance(
        id,
        dt,
        leagueId,
        homeId,
        awayId,
        start,
        status,
        statusKey,
        closeGameNotified,
        homeScore,
        awayScore,
        gameType,
        gameSeries,
        stadium,
        bowl,
        tv,
        radio,
        homeRecord,
        awayRecord,
        currentPeriod,
        week,
        odds,
        availableData,
        listPreview,
        live,
        listComplete,
        footballLive,
        baseballLive,
        boxscore,
        preview,
        plays,
        ticketUrl,
        updated,
        gameNumber,
        mask0,
        mask1,
        null
    )
  }

  /**
   * Writes keys in the same order as the options list, so output read back through fromJson hits
   * the same branch positions.
   */
  public override fun toJson(writer: JsonWriter, value: Game?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("dt")
    // Nullable properties are handed to their adapters as they are. Whether a null becomes a JSON
    // null or the name is dropped depends on the adapter and on the writer's serializeNulls
    // setting.
    nullableStringAdapter.toJson(writer, value.dt)
    writer.name("lid")
    intAdapter.toJson(writer, value.leagueId)
    writer.name("hid")
    intAdapter.toJson(writer, value.homeId)
    writer.name("aid")
    intAdapter.toJson(writer, value.awayId)
    writer.name("gst")
    dateTimeAdapter.toJson(writer, value.start)
    writer.name("st")
    gameStatusAdapter.toJson(writer, value.status)
    writer.name("stk")
    nullableStringAdapter.toJson(writer, value.statusKey)
    writer.name("cga")
    // cga, like the other non-null properties, always has a value, so these adapters never receive
    // null from this method.
    booleanAdapter.toJson(writer, value.closeGameNotified)
    writer.name("hs")
    intAdapter.toJson(writer, value.homeScore)
    writer.name("as")
    intAdapter.toJson(writer, value.awayScore)
    writer.name("gt")
    gameTypeAdapter.toJson(writer, value.gameType)
    writer.name("gs")
    nullableStringAdapter.toJson(writer, value.gameSeries)
    writer.name("sd")
    nullableStringAdapter.toJson(writer, value.stadium)
    writer.name("bw")
    nullableStringAdapter.toJson(writer, value.bowl)
    writer.name("tv")
    nullableStringAdapter.toJson(writer, value.tv)
    writer.name("rd")
    nullableStringAdapter.toJson(writer, value.radio)
    writer.name("rh")
    nullableStringAdapter.toJson(writer, value.homeRecord)
    writer.name("ra")
    nullableStringAdapter.toJson(writer, value.awayRecord)
    writer.name("cp")
    nullableIntAdapter.toJson(writer, value.currentPeriod)
    writer.name("wk")
    nullableStringAdapter.toJson(writer, value.week)
    writer.name("o")
    nullableOddsAdapter.toJson(writer, value.odds)
    writer.name("ad")
    nullableListOfStringAdapter.toJson(writer, value.availableData)
    writer.name("lp")
    nullableListPreviewAdapter.toJson(writer, value.listPreview)
    writer.name("lv")
    nullableLiveStatusAdapter.toJson(writer, value.live)
    writer.name("lc")
    nullableListCompleteAdapter.toJson(writer, value.listComplete)
    writer.name("fblv")
    nullableFootballLiveStatusAdapter.toJson(writer, value.footballLive)
    writer.name("bblv")
    nullableBaseballLiveStatusAdapter.toJson(writer, value.baseballLive)
    writer.name("bx")
    nullableBoxscoreAdapter.toJson(writer, value.boxscore)
    writer.name("pre")
    nullablePreviewAdapter.toJson(writer, value.preview)
    writer.name("pl")
    nullableGamePlaysAdapter.toJson(writer, value.plays)
    writer.name("tu")
    nullableStringAdapter.toJson(writer, value.ticketUrl)
    writer.name("ud")
    nullableStringAdapter.toJson(writer, value.updated)
    writer.name("gn")
    nullableIntAdapter.toJson(writer, value.gameNumber)
    // Closes the object after all 34 names have been written; no key is left out here, even when
    // its value is null.
    writer.endObject()
  }
}
