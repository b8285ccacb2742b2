/*
 * Calls the support service with JSON actions and uploads image bytes to a pre-authorized storage
 * URL. Both paths run the session check before and after the network call and turn failures into
 * SupportException with a code and a message. The OkHttp client has redirects turned off, so a 3xx
 * response counts as a failure.
 */
package app.support

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.support.SupportException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * token is invoked on every request, so a refreshed value is picked up without rebuilding the
 * client.
 */
class SupportClient(
        private val token: () -> String,
        private val checkSession: () -> Unit,
        private val clientUrl: String = "https://support-api.example/cs/client",
        private val uploadUrl: String = "https://support-api.example/cs/upload",
        private val http: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .build()
) {
    fun request(action: String, params: JsonObject = JsonObject(), upload: Boolean = false): JsonObject {
        checkSession()
        // Copying keeps the caller's params unchanged, and action and productId override any keys
        // with the same name.
        val body = params.deepCopy()
        body.addProperty("action", action)
        body.addProperty("productId", "barcodescan-android")
        val req = Request.Builder()
                .url(if (upload) uploadUrl else clientUrl)
                .header("Authorization", "Bearer ${token()}")
                .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
        // use closes the response, and return@use passes the data object out as the block's value.
        val data = http.newCall(req).execute().use { res ->
            val json = try {
                JsonParser.parseString(res.body?.string().orEmpty()).asJsonObject
            } catch (e: Exception) {
                // An unparsable body fails here, even when the HTTP status is already an error.
                throw SupportException("RESPONSE_INVALID", "服务响应异常，请稍后重试，当前内容已保留。")
            }
            // 先看 HTTP 状态码，再看 ok；任一不对都按错误处理（统一 SupportException）
            if (res.isSuccessful && json.get("ok")?.asBoolean == true) {
                return@use json.getAsJsonObject("data") ?: throw SupportException("RESPONSE_INVALID", "服务响应不完整，请稍后重试。")
            }
            val error = json.getAsJsonObject("error")
            // Without an error object, a 503 response yields the code HTTP_503.
            throw SupportException(
                    error?.get("code")?.asString ?: "HTTP_${res.code}",
                    error?.get("message")?.asString ?: "请求失败，请稍后重试。"
            )
        }
        // This line is reached only on success, since every failure path throws.
        checkSession()
        return data
    }

    /**
     * 将图片原始字节上传到 COS 地址，并带上 headers 中的全部请求头
     */
    @Throws(IOException::class)
    fun upload(url: String, headers: JsonObject, bytes: ByteArray) {
        checkSession()
        // Any unparsable URL, and any target that is not https, is on another host or is outside
        // /cs/, is rejected before the headers are checked.
        val target = url.toHttpUrlOrNull()
                ?: throw SupportException("INVALID", "上传地址无效")
        // 上传地址硬校验：只收指定 COS 域名的 https /cs/ 路径，且签名头必须齐全、值匹配
        if (target.scheme != "https" ||
                target.host != "upload-storage.example" ||
                !target.encodedPath.startsWith("/cs/")) {
            throw SupportException("INVALID", "上传地址无效")
        }
        // The header must equal the byte count as text; for example, 2048 bytes needs "2048".
        val sizeOk = headers.get("content-length")?.asString == bytes.size.toString()
        val aclOk = headers.get("x-cos-acl")?.asString == "private"
        val forbidOk = headers.get("x-cos-forbid-overwrite")?.asString == "true"
        if (!sizeOk || !aclOk || !forbidOk) {
            throw SupportException("INVALID", "图片上传授权无效")
        }
        val rb = Request.Builder()
                .url(target)
                .put(bytes.toRequestBody("image/jpeg".toMediaType()))
        // Every signed header is sent as given, and header() replaces a value rather than
        // appending a duplicate.
        headers.entrySet().forEach { (name, value) -> rb.header(name, value.asString) }
        http.newCall(rb.build()).execute().use { res ->
            // 2xx 成功；409 也按成功处理，其他抛 UPLOAD_FAILED
            if (!res.isSuccessful && res.code != 409) {
                throw SupportException("UPLOAD_FAILED", "图片上传失败，请重试（${res.code}）。")
            }
        }
        checkSession()
    }

    companion object
}
