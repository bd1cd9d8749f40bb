// Stand-in for the sports API server behind https://api.sports.example (not reachable here): answers every ApiService request from a small NFL data set.
package com.selterex.stub.server

import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Starts in-process on a free loopback port. The app reads its base URL from the system property
 * `sports.api.url` (default https://api.sports.example). By hand: run [main], which prints the URL.
 */
object StandInServer {
    private var server: MockWebServer? = null

    /** Server-driven config added to every /req/app answer (e.g. "al" alert, "su", "h", "t", "wf", "ak"); tests set it before the app starts. */
    @Volatile
    var appConfig: Map<String, Any?> = emptyMap()

    /** Starts the server once (port 0 = any free port) and returns its base URL, e.g. http://127.0.0.1:40123/ */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return "http://127.0.0.1:${it.port}/" }
        val season = Season(Instant.now().truncatedTo(ChronoUnit.HOURS), Instant.now().truncatedTo(ChronoUnit.SECONDS))
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = season.answer(request, Instant.now())
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        return "http://127.0.0.1:${s.port}/"
    }

    @Synchronized
    fun shutdown() {
        server?.shutdown()
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val url = start(args.firstOrNull()?.toInt() ?: 0)
        println("Stand-in sports API server listening at $url")
        println("Point the app at it with -Dsports.api.url=$url")
        Thread.currentThread().join()
    }
}

/**
 * League 3's season, laid out around [anchor] (the hour the server started): the current week, the
 * football week of the real calendar, has finished, live and upcoming games, earlier weeks are played
 * and later ones scheduled. Every answer is computed from this data, the request and the time [now].
 */
internal class Season(private val anchor: Instant, private val created: Instant) {
    class Tm(val id: Int, val sn: String, val loc: String, val name: String, val color: String) {
        val did = (id - 1) / 4 + 1
        val cid = (id - 1) / 16 + 1
    }

    class Gm(val id: Int, val week: Int, val away: Tm, val home: Tm, val start: Instant, val tv: String) {
        val end: Instant get() = start.plus(GAME)
    }

    class Rec(var w: Int = 0, var l: Int = 0, var t: Int = 0, var pf: Int = 0, var pa: Int = 0, var changed: Instant = Instant.EPOCH) {
        val gp get() = w + l + t
        val pct get() = if (gp == 0) 0.0 else (w + t / 2.0) / gp
        override fun toString() = if (t > 0) "$w-$l-$t" else "$w-$l"
    }

    private val year: Int
    private val week: Int
    val teams = TEAMS.split("|").mapIndexed { i, s -> s.split(":").let { Tm(i + 1, it[0], it[1], it[2], it[3]) } }
    val games: List<Gm>

    init {
        val today = LocalDate.ofInstant(anchor, ZoneOffset.UTC)
        year = if (today.monthValue >= 3) today.year else today.year - 1
        val kickoff = LocalDate.of(year, 9, 1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY)).plusDays(3)
        week = (ChronoUnit.DAYS.between(kickoff, today) / 7 + 1).toInt().coerceIn(1, WEEKS)
        // round-robin by the circle method, the favourite team fixed; five games a week
        val order = teams.sortedBy { it.sn != FAVOURITE }
        games = (1..WEEKS).flatMap { w ->
            val rot = (0 until 31).map { order[1 + (it + w - 1) % 31] }
            val pairs = listOf(order[0] to rot[0]) + (1..15).map { rot[it] to rot[31 - it] }
            val base = anchor.plus(Duration.ofDays(7L * (w - week)))
            pairs.subList(if (w == BYE) 1 else 0, if (w == BYE) 6 else 5).mapIndexed { k, (a, b) ->
                val (away, home) = if ((w + k) % 2 == 0) a to b else b to a
                Gm(year % 100 * 10000 + w * 100 + k + 1, w, away, home, base.plus(SLOTS[k]), TV[k])
            }
        }
    }

    // ---- game state at a time

    private fun minutes(g: Gm, now: Instant) = Duration.between(g.start, now).toMinutes()
    private fun isFinal(g: Gm, now: Instant) = !now.isBefore(g.end)
    private fun isLive(g: Gm, now: Instant) = !now.isBefore(g.start) && now.isBefore(g.end)
    private fun period(g: Gm, now: Instant) = (1 + minutes(g, now) / 50).toInt().coerceAtMost(4)

    /** Points per quarter, [away, home], of the whole game (overtime when tied). */
    private fun quarters(g: Gm): List<IntArray> {
        val r = Random(g.id.toLong())
        val q = MutableList(4) { intArrayOf(PTS[r.nextInt(PTS.size)], PTS[r.nextInt(PTS.size)]) }
        if (q.sumOf { it[0] } == q.sumOf { it[1] }) q += intArrayOf(0, 3)
        return q
    }

    /** The quarters played by [now]: all when final, those before the current one when live. */
    private fun played(g: Gm, now: Instant): List<IntArray> = when {
        isFinal(g, now) -> quarters(g)
        isLive(g, now) -> quarters(g).take(period(g, now) - 1)
        else -> emptyList()
    }

    private fun share(g: Gm, now: Instant) = if (isFinal(g, now)) 1.0 else played(g, now).size / 4.0

    private fun updated(g: Gm, now: Instant) = when {
        isFinal(g, now) -> g.end
        isLive(g, now) -> now
        else -> created
    }

    fun records(now: Instant): Map<Int, Rec> {
        val recs = teams.associate { it.id to Rec() }
        games.filter { isFinal(it, now) }.forEach { g ->
            val q = quarters(g)
            val a = q.sumOf { it[0] }
            val h = q.sumOf { it[1] }
            listOf(Triple(g.away, a, h), Triple(g.home, h, a)).forEach { (t, f, o) ->
                recs.getValue(t.id).apply {
                    if (f > o) w++ else if (f < o) l++ else this.t++
                    pf += f
                    pa += o
                    if (g.end.isAfter(changed)) changed = g.end
                }
            }
        }
        return recs
    }

    // ---- players: a quarterback, a running back and a receiver per team

    private fun player(t: Tm, k: Int) = mapOf(
        "n" to "${FIRST[(t.id * 3 + k) % FIRST.size]} ${LAST[(t.id * 5 + k * 7) % LAST.size]}",
        "j" to "${intArrayOf(12, 28, 81)[k] - t.id % 5}", "p" to POS[k], "l" to "${t.id * 10 + k}", "t" to t.id
    )

    /** One game's line: QB [cmp, att, yds, td, int], RB [att, yds, td], WR [rec, yds, td]; scaled while live. */
    private fun line(g: Gm, t: Tm, k: Int, share: Double): List<Int> {
        val r = Random(g.id * 97L + t.id * 3 + k)
        val att = 25 + r.nextInt(16)
        val full = when (k) {
            0 -> listOf(att * (55 + r.nextInt(20)) / 100, att, 150 + r.nextInt(200), r.nextInt(4), r.nextInt(3))
            1 -> listOf(10 + r.nextInt(16), 30 + r.nextInt(100), r.nextInt(2))
            else -> listOf(3 + r.nextInt(7), 30 + r.nextInt(110), r.nextInt(2))
        }
        return full.map { (it * share).toInt() }
    }

    private fun seasonLine(t: Tm, k: Int, now: Instant): List<Int> {
        val played = games.filter { isFinal(it, now) && (it.home == t || it.away == t) }
        return played.map { line(it, t, k, 1.0) }.fold(List(if (k == 0) 5 else 3) { 0 }) { s, l -> s.zip(l) { a, b -> a + b } } + played.size
    }

    // ---- JSON shapes (keys as the models' Moshi adapters read them)

    private fun league(): Map<String, Any?> {
        val reg = day(games.minOf { it.start })
        val psts = day(games.maxOf { it.start }).plusDays(6)
        return mapOf(
            "id" to LEAGUE, "n" to "National Football League", "sn" to "NFL", "s" to "$year", "sp" to "football",
            "pre" to "${reg.minusDays(28)}", "reg" to "$reg", "psts" to "$psts", "pste" to "${psts.plusDays(35)}"
        )
    }

    private fun conferences() = CONFERENCES.mapIndexed { i, n -> mapOf("id" to i + 1, "lid" to LEAGUE, "n" to n, "sn" to n.split(" ").joinToString("") { it.take(1) }) }

    private fun divisions() = (1..8).map { d ->
        val c = CONFERENCES[(d - 1) / 4].split(" ").joinToString("") { it.take(1) }
        mapOf("id" to d, "n" to "$c ${DIVISIONS[(d - 1) % 4]}", "sn" to DIVISIONS[(d - 1) % 4], "lid" to LEAGUE, "cid" to (d - 1) / 4 + 1)
    }

    private fun team(t: Tm, rec: Rec) = mapOf(
        "id" to t.id, "lid" to LEAGUE, "cid" to t.cid, "did" to t.did, "sn" to t.sn, "un" to t.sn.lowercase(),
        "n" to t.name, "nn" to t.name, "l" to t.loc, "c" to t.color, "t" to 0, "rec" to "$rec"
    )

    fun game(g: Gm, now: Instant, detail: Boolean = false): Map<String, Any?> {
        val q = played(g, now)
        val final = isFinal(g, now)
        val live = isLive(g, now)
        val m = mutableMapOf<String, Any?>(
            "id" to g.id, "lid" to LEAGUE, "hid" to g.home.id, "aid" to g.away.id, "gst" to iso(g.start),
            "st" to if (final) "completed" else "scheduled", "gt" to "reg", "wk" to "Week ${g.week}", "tv" to g.tv,
            "hs" to q.sumOf { it[1] }, "as" to q.sumOf { it[0] }, "ud" to stamp(updated(g, now)),
            "ad" to if (final || live) listOf("m", "b", "p") else listOf("m")
        )
        if (final) m["stk"] = if (q.size > 4) "final_ot" else "final"
        if (live) {
            m["cp"] = period(g, now)
            m["fblv"] = liveStatus(g, now)
        }
        if (!final && !live) m["o"] = odds(g, now)
        if (detail) {
            m["pre"] = preview(g, now)
            if (final || live) {
                m["bx"] = boxscore(g, now)
                m["pl"] = plays(g, now)
            }
        }
        return m
    }

    private fun odds(g: Gm, now: Instant): Map<String, Any?> {
        val recs = records(now)
        val edge = ((recs.getValue(g.home.id).pct - recs.getValue(g.away.id).pct) * 14 + 2.5).toInt()
        return mapOf("s" to if (edge == 0) "PK" else if (edge > 0) "-$edge.5" else "+${-edge}.5", "t" to "${40 + g.id % 9}.5")
    }

    private fun liveStatus(g: Gm, now: Instant): Map<String, Any?> {
        val min = minutes(g, now) % 50
        val r = Random(g.id * 1000L + minutes(g, now))
        val poss = if (min % 2 == 0L) g.home else g.away
        val other = if (poss == g.home) g.away else g.home
        val own = 20 + r.nextInt(60)
        val side = if (own > 50) other else poss
        val yn = if (own > 50) 100 - own else own
        val togo = 1 + r.nextInt(10)
        val secs = (900 - min * 18).coerceAtLeast(0)
        return mapOf(
            "p" to period(g, now), "pd" to listOf("1st", "2nd", "3rd", "4th")[period(g, now) - 1], "t" to "%d:%02d".format(secs / 60, secs % 60), "dw" to 1 + r.nextInt(3), "tg" to togo,
            "yn" to yn, "ys" to side.id, "yl" to "${side.sn} $yn", "tm" to poss.id, "to" to listOf("3", "2"),
            "fi" to mapOf("ygs" to 100 - own, "yge" to 100 - own - togo, "tg" to togo, "tm" to poss.id)
        )
    }

    private fun boxscore(g: Gm, now: Instant): Map<String, Any?> {
        val q = played(g, now)
        val share = share(g, now)
        val lines = q.mapIndexed { i, s -> mapOf("l" to if (i < 4) "${i + 1}" else "OT", "v" to listOf("${s[0]}", "${s[1]}")) }
        val pass = listOf(g.away, g.home).map { line(g, it, 0, share)[2] }
        val rush = listOf(g.away, g.home).map { line(g, it, 1, share)[1] }
        fun row(l: String, v: List<Int>) = mapOf("l" to l, "v" to v.map { "$it" }, "ha" to (v[1] > v[0]))
        fun players(t: Tm) = (0..2).flatMap { k ->
            listOf(mapOf("rt" to "h", "v" to listOf(CATEGORIES[k]) + LABELS[k])) +
                mapOf("p" to player(t, k), "v" to line(g, t, k, share).map { "$it" })
        }
        return mapOf(
            "l" to listOf(mapOf("l" to "", "v" to listOf(g.away.sn, g.home.sn), "rt" to "l")) + lines +
                mapOf("l" to "T", "v" to listOf("${q.sumOf { it[0] }}", "${q.sumOf { it[1] }}"), "rt" to "s"),
            "g" to listOf(
                mapOf("l" to "Team Stats", "v" to listOf(g.away.sn, g.home.sn), "rt" to "h"),
                row("Passing Yards", pass), row("Rushing Yards", rush), row("Total Yards", pass.zip(rush) { a, b -> a + b })
            ),
            "a" to players(g.away), "h" to players(g.home)
        )
    }

    private fun preview(g: Gm, now: Instant): Map<String, Any?> {
        val recs = records(now)
        val (a, h) = listOf(g.away, g.home).map { recs.getValue(it.id) }
        fun perGame(n: Int, r: Rec) = if (r.gp == 0) "0.0" else "%.1f".format(Locale.US, n.toDouble() / r.gp)
        fun leaders(t: Tm) = listOf(mapOf("rt" to "h", "v" to listOf("Season", "YDS", "TD"))) + (0..2).map { k ->
            val s = seasonLine(t, k, now)
            mapOf("p" to player(t, k), "v" to listOf("${s[if (k == 0) 2 else 1]}", "${s[if (k == 0) 3 else 2]}"))
        }
        return mapOf(
            "m" to listOf(
                mapOf("l" to "Season", "v" to listOf(g.away.sn, g.home.sn), "rt" to "h"),
                mapOf("l" to "Record", "v" to listOf("$a", "$h"), "ha" to (h.pct > a.pct)),
                mapOf("l" to "Points / Game", "v" to listOf(perGame(a.pf, a), perGame(h.pf, h)), "ha" to (h.pf * a.gp > a.pf * h.gp)),
                mapOf("l" to "Allowed / Game", "v" to listOf(perGame(a.pa, a), perGame(h.pa, h)), "ha" to (h.pa * a.gp < a.pa * h.gp))
            ),
            "a" to leaders(g.away), "h" to leaders(g.home)
        )
    }

    /** Drives (a punt, then each score of the quarter) and the scoring plays of the quarters played. */
    private fun plays(g: Gm, now: Instant): Map<String, Any?> {
        val drives = mutableListOf<Map<String, Any?>>()
        val scores = mutableListOf<Map<String, Any?>>()
        val total = intArrayOf(0, 0)
        played(g, now).forEachIndexed { qi, q ->
            val events = listOf(0, 1).flatMap { side -> split(q[side]).map { side to it } }
            (listOf(qi % 2 to 0) + events).forEachIndexed { i, (side, pts) ->
                val t = if (side == 0) g.away else g.home
                val r = Random(g.id * 31L + qi * 7 + i)
                val clock = (900 - (i + 1) * 900 / (events.size + 2)).let { "%d:%02d".format(it / 60, it % 60) }
                val yards = 5 + r.nextInt(30)
                fun play(d: String, down: Int, extra: Map<String, Any?> = emptyMap()) =
                    mapOf("t" to clock, "q" to qi + 1, "y" to "${t.sn} ${20 + down * 6}", "dw" to down, "tg" to 10, "d" to d, "tm" to t.id) + extra
                val first = play("${player(t, 1)["n"]} rush for ${r.nextInt(9)} yards", 1)
                val last = when (pts) {
                    0 -> play("${t.name} punt for ${38 + r.nextInt(15)} yards", 4)
                    3 -> play("${t.name} field goal from $yards yards is good", 4, mapOf("sp" to true, "st" to "FG"))
                    else -> play("${player(t, 0)["n"]} pass to ${player(t, 2)["n"]} for $yards yards, touchdown", 2, mapOf("sp" to true, "st" to "TD"))
                }
                total[side] += pts
                val scored = if (pts > 0) last + ("s" to "${total[0]}-${total[1]}") else last
                if (pts > 0) scores += scored
                drives += mapOf(
                    "y" to yards + 30, "n" to 2, "t" to "${2 + r.nextInt(5)}:${10 + r.nextInt(50)}", "tm" to t.id,
                    "r" to when (pts) { 0 -> "Punt"; 3 -> "Field Goal"; else -> "Touchdown" }, "p" to listOf(first, scored)
                )
            }
        }
        return mapOf("fp" to drives, "fs" to scores)
    }

    fun standings(now: Instant): List<Map<String, Any?>> {
        val recs = records(now)
        fun ranked(list: List<Tm>) = list.sortedWith(compareByDescending<Tm> { recs.getValue(it.id).pct }.thenByDescending { recs.getValue(it.id).let { r -> r.pf - r.pa } })
        fun header(title: String, c: Int, d: Int?) = mapOf("rt" to "h", "c" to c, "d" to d, "v" to listOf(title, "W", "L", "T", "PCT", "PF", "PA"))
        fun row(t: Tm, rank: Int?) = recs.getValue(t.id).let { r ->
            mapOf("t" to t.id, "c" to t.cid, "d" to t.did, "r" to rank, "v" to listOf("${r.w}", "${r.l}", "${r.t}", "%.3f".format(Locale.US, r.pct).removePrefix("0"), "${r.pf}", "${r.pa}"))
        }
        val divs = divisions()
        // the conference table first: the team page shows the first table cut to the team's conference;
        // its rank is the playoff seed: the four division leaders, then the three best others, the rest none
        return listOf(
            mapOf("t" to "Conference", "hr" to true, "r" to conferences().flatMap { c ->
                val conf = ranked(teams.filter { it.cid == c["id"] })
                val leaders = conf.groupBy { it.did }.values.map { it.first() }
                val seeds = leaders + (conf - leaders).take(3)
                listOf(header(c["n"] as String, c["id"] as Int, null)) + conf.map { t -> row(t, (seeds.indexOf(t) + 1).takeIf { it > 0 }) }
            }),
            mapOf("t" to "Division", "hr" to false, "r" to divs.flatMap { d ->
                listOf(header(d["n"] as String, d["cid"] as Int, d["id"] as Int)) + ranked(teams.filter { it.did == d["id"] }).map { row(it, null) }
            })
        )
    }

    /** Leaders: a header row per category (StatHeader list), then its rows, ranked by the first leader stat. */
    fun stats(now: Instant): Map<String, Any?> {
        fun header(s: String, ls: Boolean = true, desc: Boolean = true) = mapOf("s" to s, "l" to (LONG[s] ?: s), "o" to if (desc) 1 else 0, "ls" to if (ls) 1 else 0)
        val players = (0..2).flatMap { k ->
            val labels = LABELS[k] + "GP"
            val rows = teams.map { t -> t to seasonLine(t, k, now) }.sortedByDescending { it.second[labels.indexOf("YDS")] }
            listOf(mapOf("c" to CATEGORIES[k], "s" to 25, "h" to labels.map { header(it, it == "YDS" || it == "TD", it != "INT") })) +
                rows.map { (t, s) -> mapOf("c" to CATEGORIES[k], "p" to player(t, k), "v" to s.map { "$it" }) }
        }
        // a team row's ranks: each value's place among the 32 teams (1 + the teams better; lower is better in column [low])
        fun ranks(all: List<List<Int>>, v: List<Int>, low: Int = -1) = v.indices.map { j -> 1 + all.count { if (j == low) it[j] < v[j] else it[j] > v[j] } }
        val recs = records(now)
        val points = teams.associateWith { t -> recs.getValue(t.id).let { listOf(it.pf, it.pa, it.pf - it.pa, it.gp) } }
        val scoring = teams.sortedByDescending { points.getValue(it)[0] }.map { t ->
            points.getValue(t).let { v -> mapOf("c" to "Scoring", "t" to t.id, "v" to v.map { "$it" }, "r" to ranks(points.values.toList(), v, low = 1)) }
        }
        val yards = teams.associateWith { t -> listOf(seasonLine(t, 0, now)[2], seasonLine(t, 1, now)[1]).let { listOf(it.sum()) + it } }
        val offense = teams.sortedByDescending { yards.getValue(it)[0] }.map { t ->
            yards.getValue(t).let { y -> mapOf("c" to "Offense", "t" to t.id, "v" to y.map { "$it" }, "r" to ranks(yards.values.toList(), y)) }
        }
        return mapOf(
            "dt" to stamp(now), "p" to players,
            "t" to listOf(mapOf("c" to "Scoring", "h" to listOf(header("PF"), header("PA", desc = false), header("DIFF", false), header("GP", false)))) + scoring +
                mapOf("c" to "Offense", "h" to listOf(header("YDS"), header("PASS"), header("RUSH"))) + offense
        )
    }

    /** Next spring's draft, two rounds in the order of the standings (worst first); round 1 is under way. */
    fun draft(now: Instant): List<Map<String, Any?>> {
        val recs = records(now)
        val order = teams.sortedWith(compareBy<Tm> { recs.getValue(it.id).pct }.thenBy { recs.getValue(it.id).let { r -> r.pf - r.pa } })
        return (0 until 64).map { i ->
            val round = i / 32 + 1
            val due = rounds()[round - 1].plus(Duration.ofMinutes(10L * (i % 32 + 1)))
            val pick = mutableMapOf<String, Any?>("r" to round, "rp" to i % 32 + 1, "op" to i + 1, "t" to order[i % 32].id, "pi" to !now.isBefore(due))
            if (!now.isBefore(due)) {
                pick += mapOf(
                    "fn" to FIRST[i * 5 % FIRST.size], "ln" to LAST[(i * 3 + 7) % LAST.size], "p" to PROSPECT[i % PROSPECT.size],
                    "s" to SCHOOLS[i % SCHOOLS.size], "h" to "6-${i % 6}", "w" to "${195 + i % 9 * 10}", "ht" to "${SCHOOLS[(i + 3) % SCHOOLS.size]} area",
                    "i" to mapOf("s" to "Pick ${i + 1}: a ${PROSPECT[i % PROSPECT.size]} out of ${SCHOOLS[i % SCHOOLS.size]}.")
                )
            } else if (now.isAfter(due.minus(Duration.ofMinutes(10)))) {
                pick["tr"] = Duration.between(now, due).seconds.toInt()
            }
            pick
        }
    }

    private fun rounds() = listOf(anchor.minus(Duration.ofHours(1)), anchor.plus(Duration.ofHours(23)))

    /** News of the teams asked for (their last result and next game) and of the league (latest results). */
    fun news(ids: List<Int>, now: Instant): Map<String, Any?> {
        val recs = records(now)
        fun recap(g: Gm, t: Tm? = null): Map<String, Any?> {
            val q = quarters(g)
            val (a, h) = q.sumOf { it[0] } to q.sumOf { it[1] }
            val (win, lose) = if (h >= a) g.home to g.away else g.away to g.home
            val lead = t ?: win
            val title = if (lead == win) "${win.name} beat ${lose.name} ${maxOf(a, h)}-${minOf(a, h)}" else "${lose.name} fall to ${win.name} ${maxOf(a, h)}-${minOf(a, h)}"
            return item(g.id, title, "The ${lead.loc} ${lead.name} are ${recs.getValue(lead.id)} after week ${g.week}.", g.end)
        }
        val team = ids.mapNotNull { id -> teams.find { it.id == id } }.flatMap { t ->
            val own = games.filter { it.home == t || it.away == t }
            listOfNotNull(own.lastOrNull { isFinal(it, now) }?.let { recap(it, t) }, own.firstOrNull { !isFinal(it, now) }?.let { g ->
                val opp = if (g.home == t) g.away else g.home
                item(g.id * 10 + t.id, "${t.name} get ready for the ${opp.name}", "Week ${g.week}: ${t.name} (${recs.getValue(t.id)}) ${if (g.home == t) "host" else "visit"} the ${opp.loc} ${opp.name}.", created)
            })
        }
        val league = games.filter { isFinal(it, now) }.sortedByDescending { it.end }.take(6).map { recap(it) }
        return mapOf("team" to team, "league" to league)
    }

    private fun item(id: Int, title: String, summary: String, date: Instant) = mapOf(
        "title" to title, "summary" to summary, "link" to "https://news.example.com/nfl/$id", "by" to "Stand-in Wire", "date" to iso(date)
    )

    fun seasonResponse(now: Instant): Map<String, Any?> {
        val recs = records(now)
        return mapOf(
            "dt" to stamp(now), "league" to league(), "conferences" to conferences(), "divisions" to divisions(),
            "teams" to teams.map { team(it, recs.getValue(it.id)) }, "games" to games.map { game(it, now) }
        )
    }

    // ---- requests

    fun answer(request: RecordedRequest, now: Instant): MockResponse {
        val url = request.requestUrl ?: return error(400)
        if (url.queryParameter("st").isNullOrEmpty() || url.queryParameter("t").isNullOrEmpty()) return error(400)
        val league = url.queryParameter("l")?.toIntOrNull()
        val body: Any = when (url.encodedPath) {
            "/req/game" -> games.find { "${it.id}" == url.queryParameter("g") }?.let { game(it, now, true) } ?: return error(404)
            "/_season" -> if (league == LEAGUE) seasonResponse(now) else return error(404)
            else -> {
                if (league != LEAGUE) return error(404)
                when (url.encodedPath) {
                    "/req/app" -> appUpdate(since(url.queryParameter("s")), now)
                    "/req/live" -> games.filter { isLive(it, now) }.let { live ->
                        val recs = records(now)
                        mapOf("status" to "ok", "dt" to stamp(now), "games" to live.map { game(it, now) },
                            "rs" to live.flatMap { listOf(it.home, it.away) }.associate { "${it.id}" to "${recs.getValue(it.id)}" })
                    }
                    "/req/news" -> news(url.queryParameter("i").orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }, now)
                    "/req/standings" -> mapOf("dt" to stamp(now), "st" to standings(now))
                    "/req/stats" -> stats(now)
                    "/req/draft" -> url.queryParameter("d")?.let { d -> draft(now).find { "${it["op"]}" == d } ?: return error(404) }
                        ?: mapOf("p" to draft(now), "r" to rounds().map { iso(it) })
                    else -> return error(404)
                }
            }
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(JSON.toJson(body))
    }

    /** Games and teams changed after [since]; the whole season's frame on a first sync (since before the data set). */
    fun appUpdate(since: Instant, now: Instant): Map<String, Any?> {
        val recs = records(now)
        val first = since.isBefore(created)
        val changedTeams = teams.filter { first || recs.getValue(it.id).changed.isAfter(since) }
        return mapOf(
            "status" to "ok", "dt" to stamp(now), "s" to "$year", "h" to false, "p" to false, "su" to false, "ns" to false,
            "leagues" to if (first) listOf(league()) else null,
            "cf" to if (first) conferences() else null,
            "dv" to if (first) divisions() else null,
            "teams" to changedTeams.map { team(it, recs.getValue(it.id)) },
            "rs" to changedTeams.associate { "${it.id}" to "${recs.getValue(it.id)}" },
            "games" to games.filter { updated(it, now).isAfter(since) }.map { game(it, now) },
            "st" to standings(now)
        ) + StandInServer.appConfig
    }

    private fun since(s: String?) = try {
        LocalDateTime.parse(s, STAMP).toInstant(ZoneOffset.UTC)
    } catch (e: Exception) {
        Instant.EPOCH
    }

    private fun error(code: Int) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
        .setBody(JSON.toJson(mapOf("status" to "error", "code" to code)))

    companion object {
        const val LEAGUE = 3
        const val WEEKS = 18
        const val BYE = 11
        const val FAVOURITE = "NE"
        val GAME: Duration = Duration.ofMinutes(210)
        private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val JSON = Moshi.Builder().build().adapter(Any::class.java)

        // slots of a week around its anchor: live, three days before, finished, upcoming, next day
        private val SLOTS = listOf(Duration.ofHours(-1), Duration.ofDays(-3), Duration.ofHours(-4), Duration.ofHours(2), Duration.ofDays(1))
        private val TV = listOf("CBS", "NBC", "FOX", "CBS", "ESPN")
        private val PTS = intArrayOf(0, 0, 3, 7, 7, 10, 14, 3, 7, 0)
        private val CONFERENCES = listOf("American Football Conference", "National Football Conference")
        private val DIVISIONS = listOf("East", "North", "South", "West")
        private val CATEGORIES = listOf("Passing", "Rushing", "Receiving")
        private val LABELS = listOf(listOf("CMP", "ATT", "YDS", "TD", "INT"), listOf("ATT", "YDS", "TD"), listOf("REC", "YDS", "TD"))
        private val LONG = mapOf("CMP" to "Completions", "ATT" to "Attempts", "YDS" to "Yards", "TD" to "Touchdowns", "INT" to "Interceptions",
            "REC" to "Receptions", "GP" to "Games Played", "PF" to "Points For", "PA" to "Points Against", "DIFF" to "Point Differential",
            "PASS" to "Passing Yards", "RUSH" to "Rushing Yards")
        private val POS = listOf("QB", "RB", "WR")
        private val PROSPECT = listOf("QB", "OT", "EDGE", "WR", "CB", "DT", "S", "LB", "TE", "RB", "G", "C")
        private val SCHOOLS = listOf("Alabama", "Georgia", "Ohio State", "Michigan", "LSU", "Texas", "Oregon", "Clemson", "USC", "Penn State", "Florida", "Notre Dame")
        private val FIRST = listOf("James", "Marcus", "Tyler", "Devin", "Caleb", "Jalen", "Brandon", "Isaiah", "Cole", "Darius", "Owen", "Trey")
        private val LAST = listOf("Carter", "Brooks", "Mitchell", "Hayes", "Coleman", "Bennett", "Foster", "Griffin", "Sanders", "Price", "Reed",
            "Barnes", "Powell", "Jenkins", "Wallace", "Hughes", "Fields", "Porter")
        private const val TEAMS = "BUF:Buffalo:Bills:00338D|MIA:Miami:Dolphins:008E97|NE:New England:Patriots:002244|NYJ:New York:Jets:125740|" +
            "BAL:Baltimore:Ravens:241773|CIN:Cincinnati:Bengals:FB4F14|CLE:Cleveland:Browns:311D00|PIT:Pittsburgh:Steelers:FFB612|" +
            "HOU:Houston:Texans:03202F|IND:Indianapolis:Colts:002C5F|JAX:Jacksonville:Jaguars:006778|TEN:Tennessee:Titans:4B92DB|" +
            "DEN:Denver:Broncos:FB4F14|KC:Kansas City:Chiefs:E31837|LV:Las Vegas:Raiders:000000|LAC:Los Angeles:Chargers:0080C6|" +
            "DAL:Dallas:Cowboys:003594|NYG:New York:Giants:0B2265|PHI:Philadelphia:Eagles:004C54|WSH:Washington:Commanders:5A1414|" +
            "CHI:Chicago:Bears:0B162A|DET:Detroit:Lions:0076B6|GB:Green Bay:Packers:203731|MIN:Minnesota:Vikings:4F2683|" +
            "ATL:Atlanta:Falcons:A71930|CAR:Carolina:Panthers:0085CA|NO:New Orleans:Saints:D3BC8D|TB:Tampa Bay:Buccaneers:D50A0A|" +
            "ARI:Arizona:Cardinals:97233F|LAR:Los Angeles:Rams:003594|SF:San Francisco:49ers:AA0000|SEA:Seattle:Seahawks:002244"

        private fun split(pts: Int): List<Int> = if (pts >= 7) listOf(7) + split(pts - 7) else if (pts >= 3) listOf(3) + split(pts - 3) else emptyList()
        private fun day(i: Instant) = LocalDate.ofInstant(i, ZoneOffset.UTC)
        private fun iso(i: Instant) = "${i.truncatedTo(ChronoUnit.SECONDS)}"
        private fun stamp(i: Instant) = STAMP.format(i.atOffset(ZoneOffset.UTC))
    }
}
