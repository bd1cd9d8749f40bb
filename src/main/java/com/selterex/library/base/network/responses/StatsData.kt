package com.selterex.library.base.network.responses

import com.selterex.library.base.util.Logger
import com.selterex.library.base.extensions.StringFormats
import com.selterex.library.base.model.stats.StatRow
import com.selterex.library.base.model.stats.TopStat
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* For each sport/league, there can be a different number of categories, such as Batting, Pitching,
* Fielding, Points, Goals, etc.
*
* The category names are sent as a header row before a group of stats rows.  The categories may have a different
* number of columns, so the headers must be merged with its respective group of stats rows.
* Header columns marked as leader stats are used to sort players, or teams, for the top stats.
* */

@JsonClass(generateAdapter = true)
data class StatsData(

    @Json(name = "dt")
    val serverDate: String? = null,

    @Json(name = "t")
    val teamStats: List<StatRow>? = null,

    @Json(name = "p")
    val playerStats: List<StatRow>? = null

) {

    var playerTopStats: Map<String, List<TopStat>>? = null
    var teamTopStats: Map<String, List<TopStat>>? = null
    @Transient
    private val maxTopStats: Int = 5


    // Category names (batting, pitching, etc.) in the order they appear
    var teamCategories: List<String> = emptyList()
    var playerCategories: List<String> = emptyList()


    private fun floatAt(row: StatRow, index: Int): Float {
        return row.values?.get(index)?.run {
            StringFormats.parseScrubbedFloat(this)
        } ?: 0F
    }


    // Parse topStats into a map::
    // Key: category name (is this unique?)
    // Value: a topStat line
    private fun parseTopStats(statRows: List<StatRow>,
                              categories: MutableList<String>): Map<String, List<TopStat>> {

        // 1. create a map based on the stats header rows as keys, and stats rows as values
        val statsMap = mutableMapOf<StatRow, MutableList<StatRow>>()
        var currentHeader: StatRow? = null
        statRows.forEach { row ->

            // A header, assume following rows are stats until we find our next header
            if (row.isHeader()) {
                categories.add(row.category ?: "")
                currentHeader = row
                statsMap[currentHeader!!] = ArrayList()
            }

            // Stats row, add it to the last header
            else if (currentHeader != null) {
                statsMap[currentHeader]?.apply { add(row) }
            }
        }

        // 2. for each leader stat column, sort the values and take up to the top maxTopStats
        val laidOutTopStats = mutableMapOf<String, List<TopStat>>()
        statsMap.forEach { pair ->
            val header = pair.key
            val topStats = mutableListOf<TopStat>()
            val stats = pair.value
            val topStatCount = Math.min(maxTopStats, stats.size)

            header.headers?.let {
                for (i in 0 until it.size) {
                    val headerInfo = it[i]
                    if (headerInfo.isLeaderStat()) {
                        val sortedStats =
                                if (headerInfo.isDescending()) stats.sortedByDescending { floatAt(it, i) }
                                        .subList(0, topStatCount)
                                else stats.sortedBy { floatAt(it, i) }.subList(0, topStatCount)

                        topStats.add(TopStat(header, i, 0)) // add header as the first row
                        sortedStats.forEachIndexed { index, statRow ->
                            topStats.add(TopStat(statRow, i, index + 1))
                        }
                    }
                }
                laidOutTopStats[header.category ?: ""] = topStats.toList()
            }
        }

        return laidOutTopStats
    }


    // Sorts the stats of a category by a specific column index
    // The order is determined by the headerRow metadata
    // Category would be "Batting Stats", "Pitching Stats"
    // sortIndex is an index into the stats (float values found in the row itself)
    // Return list is the header row followed by every row in the Category group
    private fun statsForCategory(category: String,
                                 stats: List<StatRow>?,
                                 sortIndex: Int): List<StatRow>? {

        stats?.run {
            val foundStats = mutableListOf<StatRow>()
            var headerRow: StatRow? = null

            // The first row matching the category is the header row
            // This header row has metadata on how to sort/order the columns
            for (i in indices) {

                // Already found header, loop over stats until we reach another header, then we're done
                if (headerRow != null) {
                    if (stats[i].isHeader()) {
                        break
                    } else {
                        foundStats.add(stats[i])
                    }
                }

                // First row found with the category is now the headerRow (and then gather stats below)
                if (foundStats.isEmpty() && stats[i].category == category) {
                    headerRow = stats[i]
                }
            }

            Logger.log("headerRow: $headerRow, category: $category, sortIndex: $sortIndex, stats: ${stats.size}")

            // Sort and re-add headerRow
            // Header row has the sort info, stats row is just data
            headerRow?.run {

                // Descending by default
                if (headers == null || headers?.get(sortIndex)?.isDescending() != false) {
                    foundStats.apply { if (size > 1) sortByDescending { floatAt(it, sortIndex) } }
                }

                // The header says the column is not descending, so sort ascending
                else {
                    foundStats.apply { if (size > 1) sortBy { floatAt(it, sortIndex) } }
                }


                // Put the header back to the top
                foundStats.add(0, this)


                // Limit to leaderResultsToShow rows when set
                return leaderResultsToShow?.run {
                    if (foundStats.size > this) {
                        foundStats.subList(0, this)
                    } else {
                        foundStats
                    }
                } ?: foundStats // no leader results to show
            }
        }

        // No stats, or specified header not found
        return null
    }


    // Sort by category, then specific column index
    fun playerStatsForCategory(category: String, sortIndex: Int) =
            statsForCategory(category, playerStats, sortIndex)

    // Keep only players on the team (but keep header rows)
    fun playerStatsForTeam(teamId: Int) =
            playerStats?.filter { it.player?.teamId == teamId || it.isHeader() }


    // Sort by category, then specific column index
    fun teamStatsForCategory(category: String, sortIndex: Int) =
            statsForCategory(category, teamStats, sortIndex)

    // Keep only rows of the team (but keep header rows)
    fun teamStatsForTeam(teamId: Int) =
            teamStats?.filter { it.teamId == teamId || it.isHeader() }


    fun postProcess(): StatsData {
        this.teamStats?.let {
            var teamCategories = mutableListOf<String>()
            teamTopStats = parseTopStats(it, teamCategories)
            this.teamCategories = teamCategories
        }
        this.playerStats?.let {
            var playerCategories = mutableListOf<String>()
            playerTopStats = parseTopStats(it, playerCategories)
            this.playerCategories = playerCategories
        }
        return this
    }

}
