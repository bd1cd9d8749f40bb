/*
 * Plain JUnit tests without Robolectric for the Moshi adapters BooleanAdapter and LongAdapter, and
 * for StatsData's top stats after postProcess, which must survive a toJson and fromJson round
 * trip.
 */
package com.selterex.library.base.serialization

import com.selterex.library.base.json.MoshiJson
import com.selterex.library.base.network.responses.StatsData
import com.selterex.library.base.serialization.adapter.BooleanAdapter
import com.selterex.library.base.serialization.adapter.LongAdapter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AdaptersTest {

    @Test
    fun booleanAdapterReadsJsonBooleansNumbersAndStrings() {
        val adapter = BooleanAdapter()
        assertEquals(true, adapter.fromJson(true))
        assertEquals(false, adapter.fromJson(false))
        assertEquals(true, adapter.fromJson(1.0))
        // Among numbers, only one counts as true; 2 reads as false.
        assertEquals(false, adapter.fromJson(2))
        assertEquals(true, adapter.fromJson("t"))
        assertEquals(false, adapter.fromJson("no"))
        // Unlike LongAdapter, a null stays null.
        assertNull(adapter.fromJson(null))
    }

    @Test
    fun longAdapterReadsNumbersAndStringsAndWritesLongs() {
        val adapter = LongAdapter()
        // A fractional number is cut to its whole part: 12.7 becomes 12.
        assertEquals(12L, adapter.fromJson(12.7))
        assertEquals(12L, adapter.fromJson("12"))
        // A string that is not a number gives null, while a null input gives 0.
        assertNull(adapter.fromJson("twelve"))
        assertEquals(0L, adapter.fromJson(null))
        assertEquals(5_000_000_000L, adapter.toJson(5_000_000_000L))
        // Registered in Moshi for the boxed Long type, the adapter also reads a quoted number.
        val moshi = Moshi.Builder().add(LongAdapter()).build().adapter(Long::class.javaObjectType)
        assertEquals(5_000_000_000L, moshi.fromJson("\"5000000000\""))
        assertEquals("5000000000", moshi.toJson(5_000_000_000L))
    }

    @Test
    fun statsTopStatsSurviveTheCacheRoundTrip() {
        // Called before MoshiJson.fromJson, as in every test here that uses MoshiJson.
        MoshiJson.buildMoshi()
        val json = """{"dt":"d","p":[{"c":"Passing","h":[{"s":"YDS","o":1,"ls":1}]},
            {"p":{"n":"A","t":1},"v":["100"]},{"p":{"n":"B","t":2},"v":["1,300"]}]}"""
        val data = MoshiJson.fromJson(json, StatsData::class.java)!!.postProcess()
        val top = data.playerTopStats!!["Passing"]!!
        // Rank 0 is a row with no player; B's 1,300 ranks above A's 100, so the value with a comma
        // is read as a number.
        assertEquals(listOf(0, 1, 2), top.map { it.rank })
        assertEquals(listOf(null, "B", "A"), top.map { it.row.player?.name })

        val cached = MoshiJson.fromJson(MoshiJson.toJson(data, StatsData::class.java), StatsData::class.java)!!
        // The top stats rebuilt from the cached JSON must equal the originals, and the category
        // list must hold only Passing.
        assertEquals(top, cached.playerTopStats!!["Passing"])
        assertEquals(listOf("Passing"), cached.playerCategories)
    }
}
