/*
 * Keeps a realtime WebSocket subscription to one user document open and passes each changed
 * document to onUserChanged. watch and cancel bump a generation counter and hand their work to a
 * single-thread scheduled executor. Every socket callback, heartbeat and retry also runs on that
 * executor and is dropped once its generation or socket is stale, so the mutable fields are only
 * touched from that one thread. Once the socket opens, a LOGIN request goes out; its reply
 * triggers INIT_WATCH, and that reply seeds a DocumentChangeApplier. Later NEXT_EVENT or
 * REBUILD_WATCH replies apply events in currEvent order, and errors close the socket and schedule
 * a reconnect with exponential backoff.
 */
package com.lanletia.barcode.scanner.cloud

import cloud.dalvetec.CloudApi
import cloud.dalvetec.DocumentChangeApplier
import cloud.dalvetec.getStringOrEmpty
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

internal class CloudUserWatcher(
    private val client: CloudBaseClient,
    private val onUserChanged: (String, JsonObject) -> Unit
) {
    private var webSocket: WebSocket? = null
    /**
     * Highest currEvent already applied; events at or below it are ignored, and disconnect resets
     * it to 0.
     */
    private var eventId = 0L
    /**
     * Counts consecutive reconnect attempts; watch and a successful INIT_WATCH reset it, and
     * onError stops retrying once it reaches 5.
     */
    private var retryCount = 0
    private var watching = false
    private var lastMessageTime = 0L
    private var heartbeatTask: ScheduledFuture<*>? = null
    private var retryTask: ScheduledFuture<*>? = null
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Each connect, callback and timer captures the value current when it started and does nothing
     * once it differs, so work left over from an older watch cannot touch the state.
     */
    private val generation = AtomicLong()
    private var docId = ""
    private var watchId = ""
    private var queryId = ""
    private var envId = ""
    private var changeMerger = DocumentChangeApplier("")
    /**
     * Maps requestId to request type and send time in insertion order; only LOGIN, INIT_WATCH and
     * REBUILD_WATCH are tracked, and replies remove their entry.
     */
    private val pendingRequests = linkedMapOf<String, Pair<String, Long>>()

    @Synchronized
    fun watch(id: String) {
        // Incremented on the caller's thread before queuing, so a later call voids this task
        // before it runs: after watch("a") then watch("b"), the task for "a" sees 2 instead of 1
        // and returns.
        val nextGeneration = generation.incrementAndGet()
        executor.execute {
            if (generation.get() != nextGeneration) {
                return@execute
            }
            disconnect()
            docId = id
            retryCount = 0
            connect(nextGeneration, refreshSignature = false)
        }
    }

    @Synchronized
    fun cancel() {
        // Incrementing first makes any queued callback or retry stop at its generation check
        // before disconnect runs.
        generation.incrementAndGet()
        executor.execute {
            disconnect()
            docId = ""
        }
    }

    private fun connect(activeGeneration: Long, refreshSignature: Boolean) {
        // An empty docId means cancel ran or no watch was started.
        if (activeGeneration != generation.get() || docId.isEmpty()) {
            return
        }
        // Drops any previous socket and timers so that at most one connection is live.
        disconnect()
        try {
            val signature = client.getRealtimeSignature(refreshSignature)
            // The signature fetch may block, so a watch or cancel made during it is checked again
            // here.
            if (activeGeneration != generation.get()) {
                return
            }
            val url = signature.getStringOrEmpty("wsUrl").ifEmpty { "wss://tcb-ws.tencentcloudapi.com" }
            if (!url.startsWith("wss://")) {
                throw CloudException("INVALID_REALTIME_URL", "实时服务地址无效")
            }
            // A fresh watchId per connection; sendRequest attaches it to every request except
            // LOGIN and PING.
            watchId = "watchid_${UUID.randomUUID()}"
            envId = signature.getStringOrEmpty("envId")
            // OkHttp delivers these callbacks on its own threads, so each is forwarded through
            // dispatchCallback onto the executor.
            webSocket = client.http.newWebSocket(
                Request.Builder().url(url).header("Origin", "https://127.0.0.1").build(),
                object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        dispatchCallback(webSocket, activeGeneration) {
                            lastMessageTime = System.currentTimeMillis()
                            sendRequest(
                                "LOGIN",
                                CloudApi.toJsonTree(
                                    mapOf(
                                        "envId" to signature.getStringOrEmpty("envId"),
                                        "accessToken" to "",
                                        "referrer" to "web",
                                        "sdkVersion" to "",
                                        "dataVersion" to "2019-06-01"
                                    )
                                ).asJsonObject,
                                CloudApi.toJsonTree(
                                    mapOf(
                                        "runtime" to "android",
                                        "signStr" to signature.getStringOrEmpty("signStr"),
                                        "secretVersion" to signature.get("secretVersion")
                                    )
                                ).asJsonObject
                            )
                            // Fires every 10 s after a 10 s delay; the identity check keeps a
                            // timer left from a replaced socket from acting on the new one.
                            heartbeatTask = executor.scheduleAtFixedRate(
                                {
                                    if (activeGeneration == generation.get() && this@CloudUserWatcher.webSocket === webSocket) {
                                        checkHeartbeat(activeGeneration)
                                    }
                                },
                                10L,
                                10L,
                                TimeUnit.SECONDS
                            )
                        }
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        dispatchCallback(webSocket, activeGeneration) {
                            try {
                                handleMessage(JsonParser.parseString(text).asJsonObject, activeGeneration)
                            } catch (e: RuntimeException) {
                                onError(activeGeneration, "INVALID_REALTIME_MESSAGE")
                            }
                        }
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        dispatchCallback(webSocket, activeGeneration) {
                            onError(activeGeneration, "NETWORK_ERROR")
                        }
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        dispatchCallback(webSocket, activeGeneration) {
                            onError(activeGeneration, "CONNECTION_CLOSED")
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // Setup failures, including a non-wss URL or a failed signature fetch, are retried the
            // same way as socket failures.
            onError(activeGeneration, (e as? CloudException)?.code ?: "NETWORK_ERROR")
        }
    }

    private fun dispatchCallback(source: WebSocket, activeGeneration: Long, action: () -> Unit) {
        executor.execute {
            // Also discards callbacks from a socket replaced by a reconnect within the same
            // generation.
            if (activeGeneration != generation.get() || webSocket !== source) {
                return@execute
            }
            try {
                action()
            } catch (e: Exception) {
                // A SEND_FAILED from sendRequest or a missing query ID here becomes a reconnect.
                onError(activeGeneration, (e as? CloudException)?.code ?: "INVALID_REALTIME_MESSAGE")
            }
        }
    }

    private fun handleMessage(message: JsonObject, activeGeneration: Long) {
        // Every message, PONG included, counts as liveness for checkHeartbeat.
        lastMessageTime = System.currentTimeMillis()
        if (message.getStringOrEmpty("msgType") == "PONG") {
            return
        }
        val data = msgData(message)
        // Unsolicited pushes have no pending entry, so requestType is null and the branches below
        // fall back on msgType.
        val requestType = pendingRequests.remove(message.getStringOrEmpty("requestId"))?.first
        val errorCode = data.getStringOrEmpty("code")
        // Errors are checked before dispatch, so an error reply never reaches the branches below.
        if (message.getStringOrEmpty("msgType") == "ERROR" || errorCode.isNotEmpty()) {
            onError(activeGeneration, errorCode.ifEmpty { "REALTIME_ERROR" })
            return
        }

        when {
            requestType == "LOGIN" -> {
                val env = data.getStringOrEmpty("envId").ifEmpty { "your-env-id" }
                // The query is a JSON string matching _id to docId, so the watch covers a single
                // document.
                sendRequest(
                    "INIT_WATCH",
                    CloudApi.toJsonTree(
                        mapOf(
                            "envId" to env,
                            "collName" to "BCUsersTable",
                            "query" to CloudApi.toJsonTree(mapOf("_id" to docId)).toString(),
                            "limit" to 0,
                            "orderBy" to emptyMap<String, String>()
                        )
                    ).asJsonObject,
                    CloudApi.toJsonTree(
                        mapOf("databaseMidTran" to true, "dataVersion" to "2019-06-01")
                    ).asJsonObject
                )
            }

            requestType == "INIT_WATCH" || message.getStringOrEmpty("msgType") == "INIT_EVENT" -> {
                queryId = data.getStringOrEmpty("queryID")
                if (queryId.isEmpty()) {
                    throw IllegalArgumentException("Missing realtime query ID")
                }
                // Sets the baseline; initial events only seed the applier and do not call
                // onUserChanged.
                eventId = data.get("currEvent")?.asLong ?: 0L
                watching = true
                retryCount = 0
                // A new applier per initialisation discards merged state from an earlier
                // connection.
                changeMerger = DocumentChangeApplier(docId)
                data.getAsJsonArray("events")?.forEach { changeMerger.applyChange(it.asJsonObject) }
            }

            requestType == "REBUILD_WATCH" || message.getStringOrEmpty("msgType") == "NEXT_EVENT" -> {
                // Messages naming a different query are ignored; a message with no queryID is
                // accepted.
                if (data.getStringOrEmpty("queryID").isNotEmpty() &&
                    data.getStringOrEmpty("queryID") != queryId
                ) {
                    return
                }
                val currentEventId = data.get("currEvent")?.asLong ?: eventId
                // With eventId 7, a currEvent of 7 or lower is skipped, while 9 applies its events
                // and sets eventId to 9; a missing currEvent defaults to eventId and so is
                // skipped.
                if (currentEventId <= eventId) {
                    return
                }
                data.getAsJsonArray("events")?.forEach {
                    val document = changeMerger.applyChange(it.asJsonObject)
                    // A null result from applyChange sends no notification.
                    if (document != null && activeGeneration == generation.get()) {
                        onUserChanged(docId, document)
                    }
                }
                eventId = currentEventId
            }

            // When CHECK_EVENT reports a newer event, a rebuild from eventId is requested, with at
            // most one REBUILD_WATCH outstanding.
            message.getStringOrEmpty("msgType") == "CHECK_EVENT" &&
                (data.get("currEvent")?.asLong ?: 0L) > eventId &&
                pendingRequests.values.none { it.first == "REBUILD_WATCH" } -> {
                sendRequest(
                    "REBUILD_WATCH",
                    CloudApi.toJsonTree(
                        mapOf(
                            "envId" to envId,
                            "collName" to "BCUsersTable",
                            "queryID" to queryId,
                            "eventID" to eventId
                        )
                    ).asJsonObject
                )
            }
        }
    }

    private fun checkHeartbeat(activeGeneration: Long) {
        try {
            val now = System.currentTimeMillis()
            // Times out after 30 s without any message or when a tracked request waits over 15 s;
            // a LOGIN sent at t=0 without a reply fails at the 20 s tick.
            if (now - lastMessageTime > 30000L ||
                pendingRequests.values.any { now - it.second > 15000L }
            ) {
                onError(activeGeneration, "REALTIME_TIMEOUT")
                return
            }
            sendRequest("PING")
            // CHECK_LAST is only sent once INIT_WATCH has set queryId.
            if (watching) {
                sendRequest(
                    "CHECK_LAST",
                    CloudApi.toJsonTree(mapOf("queryID" to queryId, "eventID" to eventId)).asJsonObject
                )
            }
        } catch (e: Exception) {
            onError(activeGeneration, "NETWORK_ERROR")
        }
    }

    private fun sendRequest(
        messageType: String,
        data: JsonObject = JsonObject(),
        extra: JsonObject? = null
    ) {
        // The random requestId lets handleMessage pair the reply with its request type.
        val requestId = UUID.randomUUID().toString()
        val message = JsonObject().apply {
            addProperty("requestId", requestId)
            addProperty("msgType", messageType)
            if (messageType != "LOGIN" && messageType != "PING") {
                addProperty("watchId", watchId)
            }
            add("msgData", data)
            extra?.let { add("exMsgData", it) }
        }
        val socket = webSocket
        // A null socket or a refused send throws SEND_FAILED, and the callers' catch blocks turn
        // that into a reconnect.
        if (socket == null || !socket.send(message.toString())) {
            throw CloudException("SEND_FAILED", "实时消息发送失败")
        }
        // Recorded only after a successful send, so failed sends never count toward the 15 s
        // timeout.
        if (messageType in listOf("LOGIN", "INIT_WATCH", "REBUILD_WATCH")) {
            pendingRequests[requestId] = messageType to System.currentTimeMillis()
        }
    }

    private fun onError(activeGeneration: Long, code: String) {
        if (activeGeneration != generation.get()) {
            return
        }
        disconnect()
        "User watch interrupted: $code"
        // Permission and environment errors, or five retries already made, leave the watcher
        // disconnected until watch is called again.
        if (code in setOf("COLLECTION_PERMISSION_DENIED", "INVALID_ENV", "INVALIID_ENV") || retryCount >= 5) {
            return
        }
        // Signature errors make the next connect ask for a refreshed signature.
        val refreshSignature = code in setOf(
            "CHECK_LOGIN_FAILED",
            "SIGN_EXPIRED_ERROR",
            "SIGN_INVALID_ERROR",
            "SIGN_PARAM_INVALID"
        )
        // Retry counts 0 to 4 give delays of 1, 2, 4, 8 and 16 seconds.
        val delay = minOf(30L, 1L shl retryCount)
        retryCount++
        retryTask = executor.schedule(
            { connect(activeGeneration, refreshSignature) },
            delay,
            TimeUnit.SECONDS
        )
    }

    private fun disconnect() {
        heartbeatTask?.cancel(false)
        retryTask?.cancel(false)
        heartbeatTask = null
        retryTask = null
        val socket = webSocket
        // Clearing the field before close makes callbacks from the closing socket fail the
        // identity check in dispatchCallback, so they start no further reconnect.
        webSocket = null
        socket?.close(1000, "Subscription ended")
        pendingRequests.clear()
        watching = false
        queryId = ""
        eventId = 0L
    }

    companion object {
        /**
         * Returns an empty object when msgData is missing or not an object, so the string lookups
         * in handleMessage yield empty values instead of throwing.
         */
        fun msgData(msg: JsonObject): JsonObject =
            msg.get("msgData")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }

}
