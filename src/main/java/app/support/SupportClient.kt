package app.support

import com.lanletia.barcode.scanner.support.SupportException
import ef.a0_2
import ef.b0_2
import ef.v_2
import ef.x_2
import ef.y_2
import u7.m
import u7.n_2
import java.io.IOException
import java.util.concurrent.TimeUnit

class SupportClient(
        private val token: () -> String,
        private val checkSession: () -> Unit,
        private val clientUrl: String = "https://support-api.example/cs/client",
        private val uploadUrl: String = "https://support-api.example/cs/upload",
        private val http: y_2 = y_2.b_2()
                .c(15, TimeUnit.SECONDS)
                .j(40, TimeUnit.SECONDS)
                .b(60, TimeUnit.SECONDS)
                .g(false)
                .h(false)
                .a()
) {
    fun request(action: String, params: m = m(), upload: Boolean = false): m {
        // The session hook runs both before sending and after the response. When an error is
        // thrown, the second call is skipped.
        checkSession()
        val body = params.d()
        body.B("action", action)
        body.B("productId", "barcodescan-android")
        val req = a0_2.a_2()
                .k(if (upload) uploadUrl else clientUrl)
                .d("Authorization", "Bearer ${token()}")
                .g(b0_2.c(x_2.d("application/json; charset=utf-8"), body.toString()))
                .b()
        val data = http.u(req).p().use { res ->
            val json = try {
                // A body that cannot be parsed fails as RESPONSE_INVALID whatever the response
                // state.
                n_2.c(res.a()?.r0().orEmpty()).p()
            } catch (e: Exception) {
                throw SupportException("RESPONSE_INVALID", "服务响应异常，请稍后重试，当前内容已保留。")
            }
            // 先看 HTTP 状态码，再看 ok；任一不对都按错误处理（统一 SupportException）
            if (res.U() && json.E("ok")?.g() == true) {
                // Success without a data object still counts as an error.
                return@use json.G("data") ?: throw SupportException("RESPONSE_INVALID", "服务响应不完整，请稍后重试。")
            }
            val error = json.G("error")
            throw SupportException(
                    error?.E("code")?.s() ?: "HTTP_${res.g()}",
                    error?.E("message")?.s() ?: "请求失败，请稍后重试。"
            )
        }
        checkSession()
        return data
    }

    /**
     * 将图片原始字节上传到 COS 地址，并带上 headers 中的全部请求头
     */
    @Throws(IOException::class)
    fun upload(url: String, headers: m, bytes: ByteArray) {
        checkSession()
        // An unparseable URL fails with the same INVALID code as a rejected host.
        val target = v_2.q(url)
                ?: throw SupportException("INVALID", "上传地址无效")
        // 上传地址硬校验：只收指定 COS 域名的 https /cs/ 路径，且签名头必须齐全、值匹配
        if (target.C() != "https" ||
                target.l() != "upload-storage.example" ||
                !target.g().startsWith("/cs/")) {
            throw SupportException("INVALID", "上传地址无效")
        }
        // This compares the header against the byte count as a decimal string, so 2048 bytes needs
        // "2048".
        val sizeOk = headers.E("content-length")?.s() == bytes.size.toString()
        val aclOk = headers.E("x-cos-acl")?.s() == "private"
        val forbidOk = headers.E("x-cos-forbid-overwrite")?.s() == "true"
        if (!sizeOk || !aclOk || !forbidOk) {
            throw SupportException("INVALID", "图片上传授权无效")
        }
        val rb = a0_2.a_2()
                .j(target)
                .h(b0_2.d(x_2.d("image/jpeg"), bytes))
        // Every entry in headers is sent, including the three checked above.
        headers.D().forEach { (name, value) -> rb.d(name, value.s()) }
        http.u(rb.b()).p().use { res ->
            // 2xx 成功；409 也按成功处理，其他抛 UPLOAD_FAILED
            if (!res.U() && res.g() != 409) {
                throw SupportException("UPLOAD_FAILED", "图片上传失败，请重试（${res.g()}）。")
            }
        }
        checkSession()
    }

    companion object
}
