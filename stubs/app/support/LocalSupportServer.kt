// Replaces the support backend SupportClient talks to: a local HTTPS server on 127.0.0.1 keeping tickets, drafts and uploaded photos in memory, for the accounts of a LocalCloudServer.
package app.support

import cloud.dalvetec.CloudApi
import cloud.dalvetec.getStringOrEmpty
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.cloud.LocalCloudServer
import com.lanletia.barcode.scanner.cloud.LocalTls
import com.lanletia.barcode.scanner.support.SupportException
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.util.UUID

/**
 * Every call carries "Authorization: Bearer <access token of the cloud server>" and the account's
 * userId and phone. POST /cs/client runs the actions; POST /cs/upload ("upload", with size) hands
 * out a one-time PUT address on the upload host with the COS headers SupportClient.upload checks.
 */
class LocalSupportServer(private val cloud: LocalCloudServer) {
    private val server = MockWebServer().apply {
        useHttps(LocalTls.serverSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@LocalSupportServer.dispatch(request)
        }
    }
    private val tickets = LinkedHashMap<String, JsonObject>()
    private val drafts = HashMap<String, JsonObject>()
    // upload path -> (owner, size) for uploads granted and not yet made
    private val grants = HashMap<String, Pair<String, Int>>()
    private val photos = HashMap<String, ByteArray>()

    val clientUrl get() = "https://127.0.0.1:${server.port}/cs/client"
    val uploadUrl get() = "https://127.0.0.1:${server.port}/cs/upload"

    fun start(port: Int = 0): LocalSupportServer = apply { server.start(InetAddress.getByName("127.0.0.1"), port) }

    fun shutdown() = server.shutdown()

    @Synchronized
    fun tickets(userId: String): List<JsonObject> = tickets.values.filter { it.getStringOrEmpty("userId") == userId }.map { it.deepCopy() }

    /**
     * A reply from the support staff; it counts as unread until the user reads the ticket.
     */
    @Synchronized
    fun reply(ticketId: String, content: String) {
        val ticket = tickets[ticketId] ?: throw SupportException("NOT_FOUND", "工单不存在")
        ticket.getAsJsonArray("messages").add(obj("from" to "staff", "content" to content, "read" to false, "time" to System.currentTimeMillis()))
    }

    @Synchronized
    private fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath.orEmpty()
        if (request.method == "PUT") return store(path, request)
        if (request.method == "GET" && path in photos) return MockResponse().setBody(Buffer().write(photos.getValue(path)))
        return try {
            val params = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
                ?: throw SupportException("INVALID", "请求格式错误")
            val userId = params.getStringOrEmpty("userId")
            val signedIn = cloud.isSignedIn(request.getHeader("Authorization").orEmpty().removePrefix("Bearer "))
            if (!signedIn || cloud.documents(LocalCloudServer.USERS).none {
                    it.getStringOrEmpty("_id") == userId && it.getStringOrEmpty("phone") == params.getStringOrEmpty("phone")
                }) {
                return answer(401, obj("ok" to false, "error" to obj("code" to "LOGIN_REQUIRED", "message" to "请先登录")))
            }
            val data = if (path == "/cs/upload") grant(userId, params) else action(userId, params)
            answer(200, obj("ok" to true, "data" to data))
        } catch (e: SupportException) {
            answer(400, obj("ok" to false, "error" to obj("code" to e.code, "message" to e.message)))
        }
    }

    private fun action(userId: String, params: JsonObject): JsonObject {
        fun own(id: String) = tickets[id]?.takeIf { it.getStringOrEmpty("userId") == userId }
            ?: throw SupportException("NOT_FOUND", "工单不存在")
        fun unread(ticket: JsonObject) = ticket.getAsJsonArray("messages").count { it.asJsonObject.get("read")?.asBoolean == false }
        val draftKey = "$userId/${params.getStringOrEmpty("scope")}"
        return when (params.getStringOrEmpty("action")) {
            "config" -> obj("maxImages" to 3, "maxBytes" to MAX_BYTES)
            "unread" -> obj("count" to tickets(userId).sumOf { unread(it) })
            "list" -> obj("tickets" to tickets(userId).reversed().map {
                it.apply { addProperty("unread", unread(it)); remove("messages") }
            })
            "detail" -> obj("ticket" to own(params.getStringOrEmpty("ticketId")))
            "read" -> {
                own(params.getStringOrEmpty("ticketId")).getAsJsonArray("messages").forEach { it.asJsonObject.addProperty("read", true) }
                obj("count" to tickets(userId).sumOf { unread(it) })
            }
            "url" -> {
                val path = photos.keys.find { it.startsWith("/cs/$userId/${params.getStringOrEmpty("attachmentId")}.") }
                    ?: throw SupportException("NOT_FOUND", "图片不存在")
                obj("url" to "https://cdn.example:${server.port}$path")
            }
            "saveDraft" -> {
                drafts[draftKey] = params.getAsJsonObject("draft") ?: JsonObject()
                JsonObject()
            }
            "loadDraft" -> obj("draft" to drafts[draftKey])
            // A new ticket, or with ticketId one more message on it; attachments are ids of photos uploaded before
            "submit" -> {
                val content = params.getStringOrEmpty("content")
                val attachments = params.getAsJsonArray("attachments")?.map { it.asString }.orEmpty()
                if (content.isBlank() && attachments.isEmpty()) throw SupportException("INVALID", "请填写问题描述")
                if (attachments.any { id -> photos.keys.none { it.startsWith("/cs/$userId/$id.") } }) {
                    throw SupportException("INVALID", "图片未上传")
                }
                val ticketId = params.getStringOrEmpty("ticketId")
                val ticket = if (ticketId.isNotEmpty()) own(ticketId) else obj("ticketId" to newId(), "userId" to userId,
                    "status" to "open", "createTime" to System.currentTimeMillis(), "messages" to emptyList<Any>())
                        .also { tickets[it.getStringOrEmpty("ticketId")] = it }
                ticket.getAsJsonArray("messages").add(obj("from" to "user", "content" to content, "attachments" to attachments,
                    "time" to System.currentTimeMillis()))
                drafts.remove(draftKey)
                obj("ticket" to ticket)
            }
            else -> throw SupportException("INVALID_ACTION", "不支持的操作")
        }
    }

    private fun grant(userId: String, params: JsonObject): JsonObject {
        val size = params.get("size")?.asInt ?: 0
        if (params.getStringOrEmpty("action") != "upload" || size !in 1..MAX_BYTES) throw SupportException("INVALID", "图片大小异常")
        val attachmentId = newId()
        val path = "/cs/$userId/$attachmentId.jpg"
        grants[path] = userId to size
        return obj("attachmentId" to attachmentId, "url" to "https://${LocalTls.UPLOAD_HOST}:${server.port}$path",
            "headers" to obj("content-length" to "$size", "x-cos-acl" to "private", "x-cos-forbid-overwrite" to "true"))
    }

    private fun store(path: String, request: RecordedRequest): MockResponse {
        if (path in photos) return MockResponse().setResponseCode(409)
        val grant = grants[path]
        if (grant == null || request.bodySize.toInt() != grant.second || request.getHeader("x-cos-acl") != "private") {
            return MockResponse().setResponseCode(403)
        }
        grants.remove(path)
        photos[path] = request.body.readByteArray()
        return MockResponse().setResponseCode(200)
    }

    private fun answer(code: Int, body: JsonObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    companion object {
        private const val MAX_BYTES = 512000

        /**
         * Starts a server for the accounts of cloud and points bc.support.endpoint at it; the
         * client address is that plus /client, the upload address that plus /upload.
         */
        @JvmStatic
        fun startForSettings(cloud: LocalCloudServer, port: Int = 0): LocalSupportServer {
            val server = LocalSupportServer(cloud).start(port)
            System.setProperty("bc.support.endpoint", server.clientUrl.removeSuffix("/client"))
            return server
        }

        private fun newId() = UUID.randomUUID().toString().replace("-", "")

        private fun obj(vararg fields: Pair<String, Any?>): JsonObject = CloudApi.toJsonTree(mapOf(*fields)).asJsonObject
    }
}
