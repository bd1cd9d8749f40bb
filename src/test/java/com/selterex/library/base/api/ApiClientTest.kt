/*
 * Checks ApiClient against a MockWebServer. setUp starts the server and calls initService with its
 * root URL, fixed query values and a listener that counts onRequest and onFailure. Each test then
 * enqueues one response, makes one call and inspects the recorded request. The default Joda zone
 * is fixed to America/New_York for the test and restored in tearDown, since one header carries the
 * zone offset.
 */
package com.selterex.library.base.api

import android.app.Application
import com.selterex.library.base.json.MoshiJson
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    private val server = MockWebServer()
    /**
     * Both counters are set by the listener passed to initService.
     */
    private var requests = 0
    private var failures = 0

    /**
     * Saved before setUp replaces it, so tearDown can put it back.
     */
    private val defaultZone = DateTimeZone.getDefault()

    @Before
    fun setUp() {
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"))
        server.start()
        ApiClient.initService(
            RuntimeEnvironment.getApplication(),
            MoshiConverterFactory.create(MoshiJson.buildMoshi()),
            server.url("/").toString(),
            mapOf("st" to "google", "t" to "ne", "v" to "7"),
            false,
            object : NetworkListener {
                override fun onRequest() { requests++ }
                override fun onFailure() { failures++ }
            }
        )
    }

    @After
    fun tearDown() {
        server.shutdown()
        DateTimeZone.setDefault(defaultZone)
    }

    @Test
    fun stampsHeadersAndFixedQueryValues() {
        // The response must be queued before the call, or the call has nothing to receive.
        server.enqueue(MockResponse().setBody("""{"id":12,"lid":3,"hid":1,"aid":2,"gst":"2021-09-12T17:00:00Z"}"""))

        val game = runBlocking { ApiClient.fetchGame(12) }.body()!!

        // takeRequest returns the request the client actually sent.
        val request = server.takeRequest()
        val url = request.requestUrl!!
        assertEquals("/req/game", url.encodedPath)
        assertEquals("12", url.queryParameter("g"))
        assertEquals("google", url.queryParameter("st"))
        assertEquals("ne", url.queryParameter("t"))
        assertEquals("7", url.queryParameter("v"))
        assertEquals("en_US", request.getHeader("s-l"))
        // Offset in seconds; under America/New_York this is -18000 in winter or -14400 in summer.
        val offset = DateTimeZone.getDefault().getOffset(DateTime.now()) / 1000
        assertEquals(offset.toString(), request.getHeader("s-tzo"))
        // s-d is read as a UTC time and must lie within a minute of now.
        val sentAt = DateTime(request.getHeader("s-d"), DateTimeZone.UTC)
        assertTrue(Math.abs(sentAt.millis - DateTime.now().millis) < 60_000)
        assertEquals(12, game.id)
        assertEquals(1, requests)
        assertEquals(0, failures)
    }

    @Test
    fun reportsAFailingResponse() {
        server.enqueue(MockResponse().setResponseCode(500))

        // A 500 response comes back as a response with that code, not as a thrown error.
        val response = runBlocking { ApiClient.fetchStandings(3) }

        assertEquals(500, response.code())
        assertEquals("3", server.takeRequest().requestUrl!!.queryParameter("l"))
        assertEquals(1, requests)
        // One call counts once as a request and once as a failure.
        assertEquals(1, failures)
    }
}
