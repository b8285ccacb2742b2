// Replaces the Tencent CloudBase backend: a local HTTPS server on 127.0.0.1 for CloudBaseClient's signed actions (anonymous sign-in, tokens, cloud functions, documents) and CloudUserWatcher's realtime websocket, working on its own in-memory store.
package com.lanletia.barcode.scanner.cloud

import cloud.dalvetec.CloudApi
import cloud.dalvetec.getStringOrEmpty
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString.Companion.decodeBase64
import java.net.InetAddress
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs

/**
 * Collections: BCUsersTable (users, one per phone), BCDevicesTable (bound devices), BCOrdersTable
 * (payment orders; none is ever paid here), BCAppVersionsTable, BCLoginTokensTable (one-click login
 * tokens with their phone).
 */
class LocalCloudServer(
    private val appId: String,
    private val env: String,
    private val appKey: String,
    private val keyVersion: String,
) {
    private val server = MockWebServer().apply {
        useHttps(LocalTls.serverSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@LocalCloudServer.dispatch(request)
        }
    }
    private val collections = HashMap<String, LinkedHashMap<String, JsonObject>>()
    private val refreshTokens = HashMap<String, String>()
    // access token -> (refresh token, expiry)
    private val accessTokens = HashMap<String, Pair<String, Long>>()
    private val signs = HashMap<String, Long>()
    // socket -> queryID -> watched user id
    private val watches = HashMap<WebSocket, MutableMap<String, String>>()
    private val eventIds = HashMap<String, Long>()

    val endpoint get() = "https://127.0.0.1:${server.port}/web"

    init {
        putDocument(VERSIONS, obj("_id" to "158", "versionName" to "1.5.8", "versionCode" to "158",
            "apkUrl" to "https://127.0.0.1/BarCodeScanner.apk", "notes" to listOf("当前版本"),
            "createTime" to "2025-01-01 00:00:00", "force" to false))
    }

    fun start(port: Int = 0): LocalCloudServer = apply { server.start(InetAddress.getByName("127.0.0.1"), port) }

    fun shutdown() = server.shutdown()

    @Synchronized
    fun documents(collection: String): List<JsonObject> = table(collection).values.map { it.deepCopy() }

    @Synchronized
    fun isSignedIn(accessToken: String): Boolean = (accessTokens[accessToken]?.second ?: 0L) > now()

    /**
     * Stores the document under its _id; a change to a user reaches the realtime watches of that user.
     */
    @Synchronized
    fun putDocument(collection: String, document: JsonObject) {
        val id = document.getStringOrEmpty("_id")
        val old = table(collection).put(id, document.deepCopy())
        if (collection != USERS) return
        val event = if (old == null) {
            obj("DocID" to id, "DataType" to "add", "Doc" to document.toString())
        } else {
            val updated = JsonObject()
            document.entrySet().filter { (key, value) -> old.get(key) != value }.forEach { (key, value) -> updated.add(key, value) }
            val removed = old.keySet().filter { !document.has(it) }
            obj("DocID" to id, "DataType" to "update", "UpdatedFields" to updated, "RemovedFields" to removed)
        }
        val eventId = (eventIds[id] ?: 0L) + 1
        eventIds[id] = eventId
        watches.forEach { (socket, queries) ->
            queries.filterValues { it == id }.keys.forEach { queryId ->
                socket.send(frame("", "NEXT_EVENT", obj("queryID" to queryId, "currEvent" to eventId, "events" to listOf(event))))
            }
        }
    }

    @Synchronized
    fun updateDocument(collection: String, id: String, fields: JsonObject) {
        val document = table(collection)[id]?.deepCopy() ?: throw CloudException("DOCUMENT_NOT_FOUND", "文档不存在")
        fields.entrySet().forEach { (key, value) -> document.add(key, value) }
        putDocument(collection, document)
    }

    @Synchronized
    private fun dispatch(request: RecordedRequest): MockResponse {
        if (request.path.orEmpty().startsWith("/ws")) return MockResponse().withWebSocketUpgrade(Realtime())
        val reply = try {
            val body = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
                ?: throw CloudException("INVALID_PARAM", "请求格式错误")
            verifySign(body)
            if (request.requestUrl?.queryParameter("env") != env || body.getStringOrEmpty("env") != env) {
                throw CloudException("INVALID_ENV", "环境不存在")
            }
            JsonObject().apply { add("data", handle(body)) }
        } catch (e: CloudException) {
            obj("code" to e.code, "message" to e.message)
        }
        reply.addProperty("requestId", UUID.randomUUID().toString())
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString())
    }

    private fun verifySign(body: JsonObject) {
        val parts = body.getStringOrEmpty("sign").split('.')
        val payload = parts.getOrNull(1)?.decodeBase64()?.utf8()
            ?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
        val data = body.deepCopy().apply { listOf("timestamp", "appAccessKeyId", "appSign", "sign").forEach { remove(it) } }
        val hmac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(appKey.toByteArray(Charsets.UTF_8), "HmacSHA256")) }
        if (parts.size != 3 || payload == null ||
            CloudApi.base64UrlEncode(hmac.doFinal("${parts[0]}.${parts[1]}".toByteArray(Charsets.UTF_8))) != parts[2] ||
            payload.get("data") != data || payload.getStringOrEmpty("appSign") != appId ||
            payload.getStringOrEmpty("appAccessKeyId") != keyVersion
        ) {
            throw CloudException("SIGN_PARAM_INVALID", "签名校验失败")
        }
        if (abs((payload.get("timestamp")?.asLong ?: 0L) - now()) > SIGN_LIFE) {
            throw CloudException("APP_SIGN_EXPIRED", "签名已过期")
        }
    }

    private fun handle(body: JsonObject): JsonElement {
        when (body.getStringOrEmpty("action")) {
            "auth.signInAnonymously" -> {
                val uuid = refreshTokens.remove(body.getStringOrEmpty("refresh_token"))
                    ?.takeIf { it == body.getStringOrEmpty("anonymous_uuid") } ?: newId()
                val refreshToken = newId()
                refreshTokens[refreshToken] = uuid
                return obj("refresh_token" to refreshToken, "uuid" to uuid)
            }
            "auth.getJwt" -> {
                val refreshToken = body.getStringOrEmpty("refresh_token")
                val uuid = refreshTokens[refreshToken]
                if (uuid == null || (body.has("anonymous_uuid") && body.getStringOrEmpty("anonymous_uuid") != uuid)) {
                    throw CloudException("INVALID_REFRESH_TOKEN", "登录已失效")
                }
                val accessToken = newId()
                accessTokens[accessToken] = refreshToken to now() + TOKEN_LIFE
                return obj("access_token" to accessToken, "access_token_expire" to TOKEN_LIFE)
            }
        }
        val accessToken = body.getStringOrEmpty("access_token")
        val session = accessTokens[accessToken] ?: throw CloudException("INVALID_ACCESS_TOKEN", "未登录")
        if (session.second <= now()) {
            accessTokens.remove(accessToken)
            throw CloudException("ACCESS_TOKEN_EXPIRED", "登录已过期")
        }
        return when (body.getStringOrEmpty("action")) {
            "auth.wsWebSign" -> {
                val sign = newId()
                signs[sign] = now() + SIGN_LIFE
                obj("signStr" to sign, "envId" to env, "secretVersion" to 1, "wsUrl" to "wss://127.0.0.1:${server.port}/ws")
            }
            "database.queryDocument" -> query(body)
            "functions.invokeFunction" -> {
                val params = runCatching { JsonParser.parseString(body.getStringOrEmpty("request_data")).asJsonObject }
                    .getOrNull() ?: JsonObject()
                obj("response_data" to function(body.getStringOrEmpty("function_name"), params, accessToken).toString())
            }
            else -> throw CloudException("INVALID_ACTION", "不支持的操作")
        }
    }

    private fun query(body: JsonObject): JsonObject {
        val filter = body.getAsJsonObject("query")?.entrySet().orEmpty()
        // Filters match only whole-value equality on top-level fields, with no other kind of
        // condition. The CloudBase database also accepts query commands such as greater-than or
        // in. Ordering here compares two numbers as numbers, and any other pair of values as
        // strings.
        var rows = table(body.getStringOrEmpty("collectionName")).values.filter { row -> filter.all { (key, value) -> row.get(key) == value } }
        // The first rule sorts last, so it decides and the later ones break its ties
        body.getAsJsonArray("order")?.reversed()?.forEach { rule ->
            val field = rule.asJsonObject.getStringOrEmpty("field")
            val order = Comparator<JsonObject> { a, b -> compare(a.get(field), b.get(field)) }
            rows = rows.sortedWith(if (rule.asJsonObject.getStringOrEmpty("direction") == "desc") order.reversed() else order)
        }
        val offset = body.get("offset")?.asInt ?: 0
        val limit = body.get("limit")?.asInt ?: 100
        return obj("list" to rows.drop(offset).take(limit), "offset" to offset, "limit" to limit)
    }

    private fun function(name: String, params: JsonObject, accessToken: String): JsonElement {
        fun param(key: String) = params.getStringOrEmpty(key)
        // The cloud functions are fixed in this code, and any other name throws
        // FUNCTION_NOT_FOUND. In CloudBase, functions.invokeFunction runs whatever function code
        // is deployed to the environment.
        return when (name) {
            "getUserInfo" -> JsonArray().apply {
                val phone = param("phone")
                (userByPhone(phone) ?: if (param("isLogin") == "true" && phone.isNotBlank()) newUser(phone) else null)?.let(::add)
            }
            "jvGetPhoneNumber" -> JsonPrimitive(table(LOGIN_TOKENS)[param("data")]?.getStringOrEmpty("phone")
                ?: throw CloudException("INVALID_LOGIN_TOKEN", "一键登录凭证无效"))
            "getUserBindDeviceList" -> toArray(devices(param("userID")))
            "checkUserDeviceIsUnBind" -> toArray(devices(param("userID")).filter { it.getStringOrEmpty("deviceId") == deviceId(params) })
            "bindDeviceInfoToUser" -> {
                val user = userById(param("userID"))
                val bound = devices(param("userID"))
                val existing = bound.find { it.getStringOrEmpty("deviceId") == deviceId(params) }
                if (existing == null && bound.size >= user.get("maxBindDeviceCount").asInt) {
                    throw CloudException("DEVICE_LIMIT", "绑定设备已达上限")
                }
                val device = obj("_id" to (existing?.getStringOrEmpty("_id") ?: newId()), "userID" to param("userID"), "bindTime" to date(now()))
                DEVICE_FIELDS.forEach { device.addProperty(it, param(it)) }
                putDocument(DEVICES, device)
                device
            }
            "addUserDataWatcher" -> userById(param("userID"))
            "authSignOut" -> {
                val refreshToken = accessTokens.remove(accessToken)?.first
                refreshTokens.remove(refreshToken)
                accessTokens.values.removeAll { it.first == refreshToken }
                JsonObject()
            }
            "getAlipaySign" -> {
                val order = newOrder(params, "AliPay")
                val info = "out_trade_no=${order.getStringOrEmpty("_id")}&vip_year=${param("vipYear")}&total_amount=${param("price")}"
                obj("orderInfo" to URLEncoder.encode(info, "UTF-8"))
            }
            "getWXPaySign" -> {
                val order = newOrder(params, "WeChat")
                val id = order.getStringOrEmpty("_id")
                obj("code" to 100, "outTradeNo" to id, "message" to obj("appid" to appId, "partnerid" to env, "prepayid" to id,
                    "package" to "Sign=WXPay", "noncestr" to newId(), "timestamp" to "${now() / 1000}", "sign" to newId()))
            }
            "paySuccessUpdateInfo" -> {
                val order = paidOrder { it.getStringOrEmpty("_id") == param("outTradeNo") && it.getStringOrEmpty("phone") == param("phone") }
                val user = userByPhone(param("phone")) ?: throw CloudException("USER_NOT_FOUND", "用户不存在")
                val current = runCatching { format().parse(user.getStringOrEmpty("expireDate"))!!.time }.getOrNull() ?: 0L
                val days = ((order.getStringOrEmpty("vipYear").toDoubleOrNull() ?: 0.0) * 365).toLong()
                updateDocument(USERS, user.getStringOrEmpty("_id"), obj("isVIP" to 1, "isExpired" to 0, "vipYear" to order.getStringOrEmpty("vipYear"),
                    "expireDate" to date(maxOf(current, now()) + days * 86_400_000L)))
                toArray(listOf(userById(user.getStringOrEmpty("_id"))))
            }
            "paySuccessUnbindDevices" -> {
                val user = userById(param("userID"))
                // An unbind paid for needs an order for these devices that the store holds as paid
                if (param("payType").isNotEmpty()) {
                    paidOrder { it.getStringOrEmpty("phone") == user.getStringOrEmpty("phone") && it.getStringOrEmpty("otherData") == param("devices") }
                }
                val ids = param("devices").split(',')
                val removed = devices(param("userID")).filter { it.getStringOrEmpty("deviceId") in ids }
                removed.forEach { table(DEVICES).remove(it.getStringOrEmpty("_id")) }
                obj("removed" to removed.size)
            }
            "userLogoff" -> {
                val user = userById(param("userId")).takeIf { it.getStringOrEmpty("phone") == param("phone") }
                    ?: throw CloudException("USER_NOT_FOUND", "用户不存在")
                devices(param("userId")).forEach { table(DEVICES).remove(it.getStringOrEmpty("_id")) }
                updateDocument(USERS, param("userId"), obj("userStatus" to 1))
                obj("_id" to user.getStringOrEmpty("_id"), "userStatus" to 1)
            }
            "getLatestAppVersion" -> toArray(listOfNotNull(table(VERSIONS).values.maxByOrNull { it.getStringOrEmpty("versionCode").toIntOrNull() ?: 0 }))
            else -> throw CloudException("FUNCTION_NOT_FOUND", "云函数不存在")
        }
    }

    private fun newUser(phone: String): JsonObject = obj("_id" to newId(), "phone" to phone, "nickName" to "用户${phone.takeLast(4)}",
        "vipYear" to "0", "expireDate" to "", "isVIP" to 0, "vipVersion" to 0, "maxBindDeviceCount" to 3, "isExpired" to 0, "userStatus" to 0)
        .also { putDocument(USERS, it) }

    private fun newOrder(params: JsonObject, payType: String): JsonObject {
        userByPhone(params.getStringOrEmpty("phone")) ?: throw CloudException("USER_NOT_FOUND", "用户不存在")
        val order = obj("_id" to newId(), "payType" to payType, "paid" to false, "used" to false, "createTime" to date(now()))
        listOf("phone", "vipYear", "price", "otherData").forEach { order.addProperty(it, params.getStringOrEmpty(it)) }
        putDocument(ORDERS, order)
        return order
    }

    /**
     * An order is paid only when the store says so; once it has been used it grants nothing more.
     */
    private fun paidOrder(match: (JsonObject) -> Boolean): JsonObject {
        val order = table(ORDERS).values.find { match(it) && it.get("paid")?.asBoolean == true && it.get("used")?.asBoolean != true }
            ?: throw CloudException("ORDER_NOT_PAID", "订单未支付")
        order.addProperty("used", true)
        return order
    }

    private fun deviceId(params: JsonObject) =
        params.getStringOrEmpty("deviceId").ifBlank { throw CloudException("INVALID_PARAM", "缺少设备信息") }

    private fun userByPhone(phone: String) = table(USERS).values.find { it.getStringOrEmpty("phone") == phone }?.deepCopy()

    private fun userById(id: String) = table(USERS)[id]?.deepCopy() ?: throw CloudException("USER_NOT_FOUND", "用户不存在")

    private fun devices(userId: String) = table(DEVICES).values.filter { it.getStringOrEmpty("userID") == userId }

    private fun table(name: String) = collections.getOrPut(name) { LinkedHashMap() }

    private fun compare(a: JsonElement?, b: JsonElement?): Int {
        val x = a?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        val y = b?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        return if (x?.isNumber == true && y?.isNumber == true) x.asDouble.compareTo(y.asDouble)
        else (x?.asString ?: "").compareTo(y?.asString ?: "")
    }

    private fun frame(requestId: String, type: String, data: JsonObject) =
        obj("requestId" to requestId, "msgType" to type, "msgData" to data).toString()

    /**
     * One realtime connection: LOGIN with a signature from auth.wsWebSign, then watches of single
     * user documents.
     */
    private inner class Realtime : WebSocketListener() {
        private var loggedIn = false

        override fun onMessage(webSocket: WebSocket, text: String): Unit = synchronized(this@LocalCloudServer) {
            val message = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val data = CloudUserWatcher.msgData(message)
            val requestId = message.getStringOrEmpty("requestId")
            val queries = watches.getOrPut(webSocket) { LinkedHashMap() }
            fun reply(type: String, body: JsonObject) = webSocket.send(frame(requestId, type, body))
            fun fail(code: String) = reply("ERROR", obj("code" to code))
            fun user(id: String?) = id?.let { table(USERS)[it] }
            when (message.getStringOrEmpty("msgType")) {
                "PING" -> reply("PONG", JsonObject())
                "LOGIN" -> {
                    val sign = message.getAsJsonObject("exMsgData")?.getStringOrEmpty("signStr")
                    when {
                        (signs.remove(sign) ?: 0L) <= now() -> fail("SIGN_INVALID_ERROR")
                        data.getStringOrEmpty("envId") != env -> fail("INVALID_ENV")
                        else -> {
                            loggedIn = true
                            reply("LOGIN_RES", obj("envId" to env))
                        }
                    }
                }
                "INIT_WATCH" -> when {
                    !loggedIn -> fail("CHECK_LOGIN_FAILED")
                    // Only watches on BCUsersTable are accepted, and each one follows a single
                    // document picked by its _id. CloudBase realtime watches can follow any
                    // collection and query.
                    data.getStringOrEmpty("collName") != USERS -> fail("COLLECTION_PERMISSION_DENIED")
                    else -> {
                        val id = runCatching { JsonParser.parseString(data.getStringOrEmpty("query")).asJsonObject.getStringOrEmpty("_id") }.getOrNull().orEmpty()
                        val queryId = newId()
                        queries[queryId] = id
                        val events = listOfNotNull(user(id)?.let { obj("DocID" to id, "DataType" to "init", "Doc" to it.toString()) })
                        reply("INIT_EVENT", obj("queryID" to queryId, "currEvent" to (eventIds[id] ?: 0L), "events" to events))
                    }
                }
                "CHECK_LAST" -> queries[data.getStringOrEmpty("queryID")]?.let { id ->
                    reply("CHECK_EVENT", obj("queryID" to data.getStringOrEmpty("queryID"), "currEvent" to (eventIds[id] ?: 0L)))
                }
                // A rebuild hands over the whole document as it stands now
                "REBUILD_WATCH" -> queries[data.getStringOrEmpty("queryID")]?.let { id ->
                    val events = listOfNotNull(user(id)?.let { obj("DocID" to id, "DataType" to "update", "Doc" to it.toString()) })
                    reply("NEXT_EVENT", obj("queryID" to data.getStringOrEmpty("queryID"), "currEvent" to (eventIds[id] ?: 0L), "events" to events))
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            forget(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = forget(webSocket)

        private fun forget(webSocket: WebSocket) {
            synchronized(this@LocalCloudServer) { watches.remove(webSocket) }
        }
    }

    companion object {
        const val USERS = "BCUsersTable"
        const val DEVICES = "BCDevicesTable"
        const val ORDERS = "BCOrdersTable"
        const val VERSIONS = "BCAppVersionsTable"
        const val LOGIN_TOKENS = "BCLoginTokensTable"
        private const val TOKEN_LIFE = 7_200_000L
        private const val SIGN_LIFE = 600_000L
        private val DEVICE_FIELDS = listOf("baseOS", "brand", "device", "deviceId", "deviceModel", "hardware", "host",
            "incremental", "isPhysicalDevice", "platform", "product", "systemVersion")

        /**
         * Starts a server for the app's settings bc.cloud.appId, env, appKey and keyVersion (each
         * one unset is set to a made-up value first) and points bc.cloud.endpoint at it.
         */
        @JvmStatic
        fun startForSettings(port: Int = 0): LocalCloudServer {
            fun setting(name: String, value: String) = System.getProperty(name) ?: value.also { System.setProperty(name, it) }
            val server = LocalCloudServer(setting("bc.cloud.appId", "local-app"), setting("bc.cloud.env", "local-env"),
                setting("bc.cloud.appKey", newId()), setting("bc.cloud.keyVersion", "1")).start(port)
            System.setProperty("bc.cloud.endpoint", server.endpoint)
            return server
        }

        private fun now() = System.currentTimeMillis()

        private fun newId() = UUID.randomUUID().toString().replace("-", "")

        private fun format() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        private fun date(time: Long) = format().format(Date(time))

        private fun toArray(rows: List<JsonObject>) = JsonArray().apply { rows.forEach(::add) }

        private fun obj(vararg fields: Pair<String, Any?>): JsonObject = CloudApi.toJsonTree(mapOf(*fields)).asJsonObject
    }
}
