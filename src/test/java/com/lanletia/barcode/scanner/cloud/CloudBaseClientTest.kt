/*
 * Runs CloudBaseClient against a MockWebServer whose dispatcher plays the cloud gateway: it reads
 * the action of each JSON request, records it in actions, checks the shape of sign and answers
 * sign-in, token and function calls. The client keeps its login state in an in-memory
 * KeyValueStore and gets a fixed clock, so stored expiry values are exact. expireNextCall and
 * jwtCount let a test force one expired-token answer and reject any access token but the newest.
 */
package com.lanletia.barcode.scanner.cloud

import cloud.dalvetec.KeyValueStore
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CloudBaseClientTest {
    private val server = MockWebServer()
    private val actions = mutableListOf<String>()
    /**
     * When set, the next function call gets ACCESS_TOKEN_EXPIRED once; the dispatcher clears it,
     * so the retry succeeds.
     */
    private var expireNextCall = false
    /**
     * Counts getJwt calls; tokens come out as t1, t2 and so on, and a function call is accepted
     * only with the latest one.
     */
    private var jwtCount = 0

    private val store = object : KeyValueStore {
        val map = HashMap<String, String>()
        override fun get(key: String) = map[key]
        override fun put(key: String, value: String) { map[key] = value }
        override fun remove(key: String) { map.remove(key) }
    }

    private fun client(): CloudBaseClient {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
                val action = body.get("action").asString
                actions += action
                // Every request, sign-in included, must carry a sign with three dot-separated
                // parts, the shape of a JWT.
                assertTrue(body.get("sign").asString.split('.').size == 3)
                val reply = when (action) {
                    "auth.signInAnonymously" -> """{"data":{"refresh_token":"r1","uuid":"anon"}}"""
                    "auth.getJwt" -> """{"data":{"access_token":"t${++jwtCount}","access_token_expire":7200000}}"""
                    else -> if (expireNextCall) {
                        expireNextCall = false
                        """{"code":"ACCESS_TOKEN_EXPIRED"}"""
                    } else if (body.get("access_token").asString != "t$jwtCount") {
                        """{"code":"INVALID_ACCESS_TOKEN","message":"stale"}"""
                    } else if (body.get("function_name")?.asString == "broken") {
                        // Returns a bare 500 with a plain-text body, skipping the JSON reply
                        // below.
                        return MockResponse().setResponseCode(500).setBody("oops")
                    } else {
                        """{"data":{"response_data":"{\"echo\":\"${body.get("request_data").asString.length}\"}"}}"""
                    }
                }
                // For a function call, response_data is itself a JSON string whose echo field
                // holds the length of request_data.
                return MockResponse().setBody(reply)
            }
        }
        server.start()
        // now always returns 1000 ms, so a token lifetime of 7200000 ms is stored as an expiry of
        // 1000 + 7200000 = 7201000.
        return CloudBaseClient(OkHttpClient(), store, "app", "env1", "key", "1", server.url("/web").toString(), now = { 1_000L })
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun firstCallSignsInAndLaterCallsReuseOrRefreshTheToken() {
        val client = client()
        val result = client.callFunction("getUser", mapOf("phone" to "138"))
        // With nothing stored, the first call signs in anonymously, then fetches a token, then
        // calls the function.
        assertEquals(listOf("auth.signInAnonymously", "auth.getJwt", "functions.invokeFunction"), actions)
        assertEquals("3", store.map["env1_login_type"])
        assertEquals("7201000", store.map["env1_access_token_expire"])
        assertTrue(result.getAsJsonObject("data").has("echo"))

        actions.clear()
        client.callFunction("getUser", emptyMap())
        // A stored, unexpired token is reused with no auth calls.
        assertEquals(listOf("functions.invokeFunction"), actions)

        actions.clear()
        expireNextCall = true
        client.callFunction("getUser", emptyMap())
        // After the expired answer the client fetches t2 and retries once, without signing in
        // again.
        assertEquals(listOf("functions.invokeFunction", "auth.getJwt", "functions.invokeFunction"), actions)
    }

    @Test
    fun httpErrorsBecomeCloudExceptionsWithTheStatus() {
        val client = client()
        val error = assertThrows(CloudException::class.java) { client.callFunction("broken", emptyMap()) }
        assertEquals("HTTP_500", error.code)
    }
}
