/*
 * Holds one team as decoded by Moshi from JSON with short keys, and derives display values from
 * those fields: a parsed color, a logo drawable, shortened names and the record to show for a
 * given game. The parsed color and the logo resource id are cached in transient fields on first
 * use. Favorite status is not stored in the object: it is read from and written to TeamRepo, and
 * each change also updates push notifications. Equality and hashing use only the id.
 */
package com.selterex.library.base.model

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import com.selterex.library.base.R
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.TeamRepo
import com.selterex.library.base.util.ErrorReporter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
data class Team(@Json(name="id")
                val id: Int = 0,
                @Json(name="lid")
                val leagueId: Int = 0,
                @Json(name="cid")
                val conferenceId: Int = 0,
                @Json(name="did")
                val divisionId: Int = 0,
                @Json(name="sn")
                val shortName: String = "",
                @Json(name="un")                 // used for college logos
                val uniqueName: String = "",
                @Json(name="n")
                val name: String = "",
                @Json(name="nn")
                val nickname: String = "",
                @Json(name="l")
                val location: String = "",
                @Json(name="c")
                val color: String = "aaaaaa",
                @Json(name="t")
                val temporary: Int = 0,
                @Json(name="tu")
                val ticketUrl: String? = null,

                @Json(name="rec")
                var record: String = "",

                @Json(name="srec")
                var seriesRecords: Map<String, String>? = null  // record per game series

                ) : Alarmable {

    override val alarmId: String
        get() = Alarmable.compoundIdFor(this)

    /**
     * Zero means not parsed yet, so the first read of colorInt fills it.
     */
    @Transient
    var _colorInt: Int = 0

    // parsed once and cached in _colorInt
    @get:ColorInt
    val colorInt: Int
        get() {
            if (_colorInt == 0) {
                // A hex value without "#" gets one added, so "1e3a5f" is parsed as "#1e3a5f". An
                // empty color falls back to the same grey as the default. parseColor throws on
                // malformed text, and nothing here catches it.
                _colorInt = Color.parseColor(
                    when {
                        color.isEmpty() -> "#aaaaaa"
                        color.startsWith("#") -> color
                        else -> "#$color"
                    }
                )
            }
            return _colorInt
        }

    val isTemporary: Boolean
        get() = temporary == 1

    @Transient
    var _logoRes: Int? = null

    fun logoResource(ctx: Context): Int {
        // Null means not looked up yet. getIdentifier returns 0 when no drawable matches, and that
        // 0 is cached. When the name is empty, nothing is cached, so the check is repeated on
        // every call and 0 is returned.
        if (null == _logoRes) {
            val packageName = ctx.packageName
            val logoName = if (League.isCollege(leagueId)) uniqueName else shortName
            if (logoName.isNotEmpty()) {
                // Android resource names cannot contain hyphens. A college uniqueName
                // "north-texas" becomes "logo_north_texas", and another league's shortName "NYG"
                // becomes "logo_nyg".
                val resname = if (League.isCollege(leagueId)) {
                    "logo_${uniqueName.replace("-", "_")}"
                } else {
                    "logo_${shortName.lowercase(Locale.US)}"
                }
                _logoRes = ctx.resources.getIdentifier(resname, "drawable", packageName)
            }
        }
        return _logoRes ?: 0
    }

    /**
     * Falls back to the blank logo when the team has none.
     */
    fun logo(ctx: Context, clone: Boolean = false): Drawable? {
        val rid = logoResource(ctx)
        // A resource id of 0 means no logo, so the blank logo is returned instead.
        if (rid > 0) {
            try {
                val logo = AppCompatResources.getDrawable(ctx, rid)
                // mutate gives the caller a drawable with its own state, so changes such as tint
                // or alpha don't reach other users of the same resource.
                return if (clone) logo?.mutate() else logo
            } catch (ex: Exception) {
                ErrorReporter.instance.let {
                    it.log("logo parse issue: $uniqueName")
                    it.logException(ex)
                }
            }
        }
        return AppCompatResources.getDrawable(ctx, R.drawable.logo_blank)
    }

    fun logoSized(ctx: Context, size: Int): Drawable? {
        // Asks for a mutated copy before setting the square bounds.
        return logo(ctx, true)?.apply { setBounds(0, 0, size, size) }
    }

    /**
     * Picks the first record available: the game's own home or away record, then the team's record
     * for the game's series, keyed by the series as a string. A series with no entry gives "0-0".
     * A null game, or one without a series, gives the overall record.
     */
    fun getRecordForGame(game: Game?, home: Boolean): String {
        val gameRecord = when(home) {
            true -> game?.homeRecord
            else -> game?.awayRecord
        }
        if (gameRecord != null) {
            return gameRecord
        }
        val gameSeries = game?.gameSeries
        if (gameSeries != null && gameSeries.isNotEmpty()) {
            return seriesRecords?.get(gameSeries.toString()) ?: "0-0"
        }
        return record
    }

    val nameModified: String
        get() = if (League.isCollege(leagueId)) {
            // College names longer than 15 characters keep their first 14 characters plus an
            // ellipsis, so the result is 15 characters long.
            if (name.length > 15) {
                "${name.substring(0, 14)}…"
            } else {
                name
            }
        } else {
            when (name) {
                "Diamondbacks" -> "D-Backs"
                "Golden Knights" -> "Knights"
                "Buccaneers" -> "Bucs"
                else -> name
            }
        }

    val shortNameMax5: String
        get() = if (shortName.length > 5) {
            var short5 = shortName
            // cut at an early space, else at five characters
            val space = shortName.indexOf(" ")
            // "NY Giants" has a space at index 2 and becomes "NY". "Ohio State" has its space at
            // index 4, so it is cut to "Ohio " and trimmed to "Ohio".
            if (1 <= space && 3 >= space) {
                short5 = shortName.substring(0, space)
            }
            if (short5.length > 5) {
                short5 = shortName.substring(0, 5)
            }
            short5.trim()
        } else {
            shortName
        }

    val fullName: String
        get() = if (id == 34 && location.isBlank()) {
            "Washington Football Team"
        } else {
            "$location $name"
        }

    val fullNameBreak: String
        get() = if (id == 34 && location.isBlank()) {
            "Washington\nFootball Team"
        } else {
            "$location\n$name"
        }

    val isFavorite: Boolean
        get() = TeamRepo.instance.favoriteIds.contains(id)

    fun addAsFavorite() {
        this.updateFavorite(true)
    }

    fun toggleFavorite() {
        this.updateFavorite(!TeamRepo.instance.favoriteIds.contains(id))
    }

    /**
     * Writes the favorite to the repository first, then updates the push topic for the same team.
     */
    private fun updateFavorite(add: Boolean) {
        TeamRepo.instance.setFavorite(this, add)
        PushNotification.update(TeamPushTopic.Favorite, this, add)
    }

    fun getByeWeek(): Int {
        if (League.isNFL(leagueId)) {
            // Walks the games in the order returned and stops at the first missing number in "Week
            // 1", "Week 2", and so on. Weeks 1, 2, 3, 5 give 4. When there is no gap, or the
            // league isn't NFL, the result is 0.
            val games = GameRepo.queryGames(id)
                .filter { it -> it.week?.startsWith("Week ") ?: false }
            var countShouldBe = 1

            games.forEach { game ->
                val shouldBe = "Week $countShouldBe"
                if (shouldBe.equals(game.week)) {
                    countShouldBe++  // look for a missing week to set bye week
                } else {
                    return countShouldBe
                }
            }
            return 0
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else {
            // Two teams with the same id are equal even if their records or colors differ.
            var ret = this.javaClass == other?.javaClass
            if (ret) {
                ret = this.id == (other as Team).id
            }
            return ret
        }
    }

    override fun hashCode(): Int {
        // Hashes the id's decimal string, so equal ids always give equal hashes, which keeps
        // hashCode consistent with equals.
        return id.toString().hashCode()
    }

}
