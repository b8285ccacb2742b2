/*
 * Talks to a cloud backend's web API over HTTP to call cloud functions and query documents, and
 * manages the sign-in tokens those calls need. Every public data call goes through callWithToken.
 * It gets a token from getAccessToken and sends the signed request through invokeAction, then
 * retries once with a refreshed token if the server reports the token as bad. Tokens, the refresh
 * token and the anonymous identity are kept in the KeyValueStore under keys prefixed with env.
 * lock serializes the check-and-refresh steps so concurrent callers share one refresh, and
 * refreshAccessToken falls back to signInAnonymously when there is no refresh token or it is
 * rejected.
 */
package com.lanletia.barcode.scanner.cloud

import cloud.dalvetec.CloudApi
import cloud.dalvetec.KeyValueStore
import cloud.dalvetec.getStringOrEmpty
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * now supplies the current time in the same unit as stored expiries; it feeds both the expiry
 * checks and request signing, and a different clock can be passed in.
 */
internal class CloudBaseClient(
    val http: OkHttpClient,
    private val store: KeyValueStore,
    private val appId: String,
    private val env: String,
    private val appKey: String,
    private val keyVersion: String,
    private val endpoint: String = "https://tcb-api.tencentcloudapi.com/web",
    private val now: () -> Long = System::currentTimeMillis,
) {
    /**
     * Guards reading, refreshing and storing tokens; JVM monitors are reentrant, so getAccessToken
     * can call refreshAccessToken while already holding it.
     */
    private val lock = Any()

    fun callFunction(name: String, params: Map<String, Any>): JsonObject {
        // The function's parameters are serialized to a JSON string and sent as request_data, not
        // as a nested object.
        val response = callWithToken(
            "functions.invokeFunction",
            mapOf(
                "function_name" to name,
                "request_data" to CloudApi.toJsonTree(params).toString(),
            ),
        )
        return CloudApi.unwrapResponseData(response)
    }

    fun queryDocuments(
        collection: String,
        filter: Map<String, Any> = emptyMap(),
        order: String,
        limit: Int? = null,
        offset: Int? = null,
        stableOrder: Boolean = false,
    ): JsonObject {
        // The primary sort is always descending; callers choose only the field.
        val orderRules = mutableListOf<Map<String, Any>>(
            mapOf("field" to order, "direction" to "desc"),
        )
        // A secondary sort on _id keeps paging stable when the primary field has ties
        if (stableOrder && order != "_id") {
            orderRules.add(mapOf("field" to "_id", "direction" to "desc"))
        }
        val params = mutableMapOf<String, Any>(
            "collectionName" to collection,
            "queryType" to "WHERE",
            "databaseMidTran" to true,
            "query" to filter,
            "order" to orderRules,
        )
        // A null limit or offset leaves the key out of the request entirely.
        if (limit != null) params["limit"] = limit
        if (offset != null) params["offset"] = offset
        return CloudApi.flattenList(callWithToken("database.queryDocument", params))
    }

    /**
     * Pages through every matching row 100 at a time and returns one response shaped like a single
     * page. Pages of 100, 37 and 0 rows request offsets 0, 100 and 137, and the result reports
     * offset 0 and limit 137.
     */
    fun queryAllDocuments(collection: String, filter: Map<String, Any>, order: String): JsonObject {
        val pageSize = 100
        var offset = 0
        // Keyed by _id so a row repeated across pages is kept once, while insertion order
        // preserves the server's sort order.
        val documents = LinkedHashMap<String, JsonElement>()
        var firstResponse: JsonObject? = null
        while (true) {
            val pageResponse = queryDocuments(
                collection,
                filter,
                order,
                pageSize,
                offset,
                stableOrder = true,
            )
            if (firstResponse == null) firstResponse = pageResponse
            val rows = pageResponse.getAsJsonArray("data")
            if (rows.size() == 0) break
            val previousSize = documents.size
            rows.forEach { row ->
                val rowObject = if (row.isJsonObject) row.asJsonObject else null
                val id = rowObject?.let { it.getStringOrEmpty("_id") }
                // Each row must be an object with a non-blank _id, because the id is the
                // deduplication key.
                if (id.isNullOrBlank()) {
                    throw CloudException("INVALID_RESPONSE", "设备列表数据无效，请重试")
                }
                documents[id] = row
            }
            // No new ids on a non-empty page means the server is repeating results
            if (documents.size == previousSize) {
                throw CloudException("PAGINATION_STALLED", "设备列表未能完整加载，请重试")
            }
            // The offset advances by rows received, not by new ids, so duplicates still move
            // paging forward.
            offset += rows.size()
        }
        // firstResponse is non-null because the loop body runs at least once; its other fields are
        // kept while data, offset and limit are replaced.
        val response = firstResponse!!
        val data = JsonArray()
        documents.values.forEach(data::add)
        response.add("data", data)
        response.addProperty("offset", 0)
        response.addProperty("limit", documents.size)
        return response
    }

    private fun invokeAction(action: String, params: Map<String, Any?>): JsonObject {
        // With Kotlin's map plus, the right side wins, so action, env and the version fields
        // override any same-named keys in params.
        val data = CloudApi.toJsonTree(
            params + mapOf(
                "action" to action,
                "env" to env,
                "sdk_version" to "0.0.2",
                "dataVersion" to "2020-06-01",
            ),
        ).asJsonObject
        // now() is read on each call, so a retried request is signed with a fresh time.
        val signed = CloudApi.signRequest(data, appId, appKey, keyVersion, now())
        val request = Request.Builder()
            .url("$endpoint?env=$env")
            .header("User-Agent", "barcode-scanner-android/1.0")
            .post(signed.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // The body is read and parsed before the status check so error responses can still supply
        // a code; an unparseable body leaves json null.
        http.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            if (!response.isSuccessful) {
                // The server code is kept only if it is 1 to 64 letters, digits, underscores, dots
                // or hyphens; otherwise it is left out of the error detail.
                val serverCode = runCatching {
                    json?.let { it.getStringOrEmpty("code") }
                }.getOrNull()
                    ?.takeIf { it.matches("[A-Za-z0-9_.-]{1,64}".toRegex()) }
                // A rejected refresh token is handed back so the caller can sign in again
                if (
                    action == "auth.getJwt" &&
                    response.code in setOf(400, 401, 403, 404) &&
                    serverCode in setOf("REFRESH_TOKEN_EXPIRED", "INVALID_REFRESH_TOKEN", "NOT_LOGIN")
                ) return json!!
                // Other HTTP failures become codes such as HTTP_404, which refreshAccessToken
                // checks on its first attempt.
                throw CloudException(
                    "HTTP_${response.code}",
                    "云服务请求失败 (${response.code})",
                    "${action}${serverCode?.let { " / 服务错误码：$it" } ?: ""}",
                )
            }
            // A successful status with a non-object or unparseable body is still an error.
            return json ?: throw CloudException("INVALID_RESPONSE", "云服务响应格式异常", action)
        }
    }

    fun getRealtimeSignature(refresh: Boolean): JsonObject {
        // refresh forces a new access token before signing, even if the stored one is still valid.
        if (refresh) refreshAccessToken()
        val data = callWithToken(
            "auth.wsWebSign",
            mapOf("runtime" to "android"),
        ).get("data")?.asJsonObject
        // The signature is returned only when signStr and envId are non-blank and secretVersion is
        // present.
        if (
            data == null ||
            data.getStringOrEmpty("signStr").isBlank() ||
            data.getStringOrEmpty("envId").isBlank() ||
            !data.has("secretVersion")
        ) {
            throw CloudException("INVALID_REALTIME_SIGNATURE", "实时监听登录凭证无效")
        }
        return data
    }

    /**
     * rejected is the token a caller just saw fail, and null means refresh unconditionally. Every
     * path either returns a non-empty token or throws.
     */
    private fun refreshAccessToken(rejected: String? = null): String? = synchronized(lock) {
        val current = getStored("access_token")
        // Another caller already replaced the rejected token with a still valid one
        if (
            rejected != null &&
            current != null &&
            current != rejected &&
            (getStored("access_token_expire")?.toLongOrNull() ?: 0L) > now() + 5_000
        ) {
            return current
        }
        // The old token is dropped before any network call, so a failed refresh leaves nothing for
        // getAccessToken to reuse.
        store.remove(scopedKey("access_token"))
        if (getStored("refresh_token").isNullOrEmpty()) signInAnonymously()

        // At most two getJwt attempts are made. The first may re-sign in anonymously and move on
        // to the second through return@repeat, and failures on the second attempt are thrown.
        repeat(2) { attempt ->
            val params = mutableMapOf<String, Any?>("refresh_token" to getStored("refresh_token"))
            // anonymous_uuid is sent only when login_type holds the value signInAnonymously
            // writes.
            if (getStored("login_type") == "3") {
                params["anonymous_uuid"] = getStored("anonymous_uuid")
            }
            val response = try {
                invokeAction("auth.getJwt", params)
            } catch (exception: CloudException) {
                // A plain 404 on the first attempt with that login type also triggers a fresh
                // sign-in instead of failing.
                if (
                    attempt == 0 &&
                    exception.code == "HTTP_404" &&
                    getStored("login_type") == "3"
                ) {
                    signInAnonymously(fromRefreshToken = true)
                    return@repeat
                }
                throw exception
            }
            // invokeAction returns these codes as a body instead of throwing, so they are checked
            // here.
            val isAuthFailure = response.getStringOrEmpty("code") in
                setOf("REFRESH_TOKEN_EXPIRED", "INVALID_REFRESH_TOKEN", "NOT_LOGIN")
            if (isAuthFailure && attempt == 0) {
                signInAnonymously(fromRefreshToken = true)
                return@repeat
            }
            checkResponse(response, "auth.getJwt")
            // Fields are read from data when it is present, otherwise from the top level.
            val data = response.getAsJsonObject("data") ?: response
            val refreshToken = data.getStringOrEmpty("refresh_token")
            if (refreshToken.isNotEmpty()) putStored("refresh_token", refreshToken)
            if (data.getStringOrEmpty("access_token").isNotEmpty()) {
                putStored("access_token", data.getStringOrEmpty("access_token"))
                // The server expiry is added to now(), so it is taken in now()'s unit: now
                // 1_000_000 plus 7_200_000 stores 8_200_000. A missing expiry stores now(), which
                // getAccessToken then treats as expired.
                putStored("access_token_expire", "${now() + (data.get("access_token_expire")?.asLong ?: 0L)}")
                return data.getStringOrEmpty("access_token")
            }
            // A refresh token without an access token moves on to the next attempt; after the
            // second attempt, the final throw applies.
            if (refreshToken.isEmpty()) throw CloudException("AUTH_FAILED", "CloudBase 匿名认证失败")
        }
        throw CloudException("AUTH_FAILED", "CloudBase 匿名认证失败")
    }

    fun callWithToken(action: String, params: Map<String, Any>): JsonObject {
        val token = getAccessToken()
        // The token used is passed on a retry so refreshAccessToken can see whether another caller
        // already replaced it.
        var response = invokeAction(action, params + ("access_token" to token))
        val accessTokenFailure = response.getStringOrEmpty("code") in setOf(
            "ACCESS_TOKEN_EXPIRED",
            "CHECK_LOGIN_FAILED",
            "INVALID_ACCESS_TOKEN",
        )
        // Only one retry is made, and a second token failure is thrown by checkResponse.
        if (accessTokenFailure) {
            response = invokeAction(action, params + ("access_token" to refreshAccessToken(token)))
        }
        checkResponse(response, action)
        return response
    }

    private fun signInAnonymously(fromRefreshToken: Boolean = false) {
        // With fromRefreshToken, no stored uuid, refresh token or login type is sent.
        val params: Map<String, Any?> = if (fromRefreshToken) {
            emptyMap()
        } else {
            mapOf(
                "anonymous_uuid" to getStored("anonymous_uuid"),
                "refresh_token" to getStored("refresh_token"),
                "currLoginType" to getStored("login_type")?.toIntOrNull(),
            )
        }
        val response = invokeAction("auth.signInAnonymously", params)
        checkResponse(response, "auth.signInAnonymously")
        val data = response.getAsJsonObject("data") ?: response
        if (data.getStringOrEmpty("refresh_token").isEmpty() || data.getStringOrEmpty("uuid").isEmpty()) {
            throw CloudException("AUTH_FAILED", "CloudBase 匿名认证失败")
        }
        putStored("refresh_token", data.getStringOrEmpty("refresh_token"))
        putStored("anonymous_uuid", data.getStringOrEmpty("uuid"))
        // refreshAccessToken checks for this value to decide whether to send anonymous_uuid.
        putStored("login_type", "3")
    }

    private fun checkResponse(response: JsonObject, action: String) {
        val code = response.getStringOrEmpty("code")
        // Any non-empty code field is treated as a failure, even when the HTTP status was
        // successful.
        if (code.isNotEmpty()) {
            val serviceMessage = response.getStringOrEmpty("message")
            throw CloudException(code, "$code: $serviceMessage", action)
        }
    }

    fun getAccessToken(): String? = synchronized(lock) {
        val token = getStored("access_token")
        // Tokens expiring within five seconds are refreshed up front
        if (
            token.isNullOrEmpty() ||
            (getStored("access_token_expire")?.toLongOrNull() ?: 0L) <= now() + 5_000
        ) {
            // With expiry 100_000 and now 96_000, 96_000 + 5_000 = 101_000 is past 100_000, so the
            // token is refreshed.
            refreshAccessToken()
        } else {
            token
        }
    }

    /**
     * Prefixing keys with env keeps each environment's tokens apart in a shared store.
     */
    private fun scopedKey(name: String): String = "${env}_$name"

    private fun getStored(name: String): String? = store.get(scopedKey(name))

    private fun putStored(name: String, value: String) {
        store.put(scopedKey(name), value)
    }
}
