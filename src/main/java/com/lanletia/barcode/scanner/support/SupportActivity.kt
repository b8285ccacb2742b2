/*
 * Hosts a support web page in a WebView and serves the requests it sends through a JavaScript
 * bridge named SupportBridge. Each call carries an id, an action and a JSON payload, and runs as a
 * coroutine on the main scope. It is answered through the repository, the system image picker or a
 * direct image download, with a JSON reply sent back to window.supportReceive under the same id.
 * The choose action is answered only after the picker returns: pendingId, remaining and maxBytes
 * carry its state from the call to processPickerResult and compressImage. Every call and reply
 * first checks that the current account still equals the one the repository was built with.
 */
package com.lanletia.barcode.scanner.support

import app.support.AccountProvider
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.LruCache
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.lanletia.barcode.scanner.R
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SupportActivity : AppCompatActivity() {
    private lateinit var web: WebView
    private lateinit var repository: SupportRepository
    private val scope = MainScope()
    /**
     * Id of the choose request waiting for the picker; while it is non-null, another choose fails
     * with BUSY.
     */
    private var pendingId: String? = null
    /**
     * Set by each choose call and read by processPickerResult to cap how many picked images are
     * kept.
     */
    private var remaining = 0
    /**
     * Byte ceiling for each compressed photo; choose clamps it to 65536..512000 and compressImage
     * enforces it.
     */
    private var maxBytes = 512000
    /**
     * Budget is in bytes because ImageCache.sizeOf counts array length, so 4194304 bytes hold at
     * least two downloads of the 2097152-byte maximum.
     */
    private val imageCache = ImageCache(4194304)

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val picker = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> handlePickerResult(result) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no account the activity finishes before web and repository are assigned, which is
        // why later lifecycle methods check isInitialized.
        val account = AccountProvider.loadAccount() ?: run {
            finish()
            return
        }
        repository = SupportRepository(applicationContext, account)
        supportActionBar?.hide()
        window.setBackgroundDrawableResource(R.drawable.brand_background)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.rgb(0xF5, 0xF9, 0xFF)
        WebView.setWebContentsDebuggingEnabled(false)
        web = WebView(this)
        setContentView(web)
        web.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = false
            allowFileAccess = false
            allowContentAccess = false
            // Worked example: fontScale 1.3 gives 130; 0.7 gives 70, raised to 80; 2.5 gives 250,
            // lowered to 200.
            val scalePercent = (resources.configuration.fontScale * 100).toInt()
            textZoom = scalePercent.coerceIn(80, 200)
            javaScriptCanOpenWindowsAutomatically = false
            setSupportMultipleWindows(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        web.webViewClient = SupportWebViewClient()
        // Only Bridge methods marked @JavascriptInterface are callable from the page.
        web.addJavascriptInterface(Bridge(), "SupportBridge")
        // Inlining the icon as a data URL is needed because file and content access are disabled
        // above.
        val logoData = resources.openRawResource(R.drawable.ic_auth_back).use {
            "data:image/png;base64," + Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)
        }
        val html = assets.open("support/index.html").bufferedReader()
            .use { it.readText() }
            .replace("__SUPPORT_BACK_ICON__", logoData)
        // The back icon is embedded into the page as a data URL.
        web.loadDataWithBaseURL("https://support-app.example/", html, "text/html", "UTF-8", null)
    }

    override fun onBackPressed() {
        // Back is handed to the page's supportBack function and the activity stays open; the page
        // closes it by sending the close action.
        if (::web.isInitialized) web.evaluateJavascript("window.supportBack && window.supportBack()", null)
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelling first stops pending coroutines from sending replies into a WebView about to
        // be destroyed.
        scope.cancel()
        imageCache.evictAll()
        if (::web.isInitialized) {
            web.removeJavascriptInterface("SupportBridge")
            web.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Closes the page if the account was changed or removed while the activity was in the
        // background.
        if (::repository.isInitialized && AccountProvider.loadAccount() != repository.accountInfo) finish()
    }

    private inner class Bridge {
        @JavascriptInterface
        fun call(id: String, action: String, payload: String) {
            // Oversized requests are dropped without any reply, so the page never gets an answer
            // for that id.
            if (id.length > 100 || payload.length > 100000) return
            // Bridge methods are called off the main thread; launching on MainScope moves the work
            // to the main thread, where finish, the picker and the WebView may be used.
            scope.launch {
                if (AccountProvider.loadAccount() != repository.accountInfo) {
                    finish()
                    return@launch
                }
                try {
                    // The payload must parse as a JSON object for every action, close included;
                    // otherwise the error is answered through sendError.
                    val params = JsonParser.parseString(payload).asJsonObject
                    if (action == "close") {
                        finish()
                        return@launch
                    }
                    if (action == "choose") {
                        if (pendingId != null) throw SupportException("BUSY", "请选择图片后再操作")
                        // Example: remaining 5 becomes 3, 0 becomes 1, and a missing field gives
                        // 1.
                        remaining = params.get("remaining")?.asInt?.coerceIn(1, 3) ?: 1
                        maxBytes = params.get("maxBytes")?.asInt?.coerceIn(
                            65536,
                            512000,
                        ) ?: 512000
                        // Stored before the picker launches so handlePickerResult can route the
                        // picked photos back to this request.
                        pendingId = id
                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            type = "image/*"
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            addCategory(Intent.CATEGORY_OPENABLE)
                        }
                        picker.launch(intent)
                        return@launch
                    }
                    // Network and disk work run off the UI thread.
                    val response = withContext(Dispatchers.IO) {
                        when (action) {
                            "config", "unread", "list", "read", "detail" -> repository.callApi(action, params)
                            "saveDraft" -> {
                                // A missing scope or draft field throws here, and the error goes
                                // back to the page through sendError.
                                repository.saveDraft(params.get("scope").asString, params.getAsJsonObject("draft"))
                                // saveDraft answers with an empty object as its data.
                                JsonObject()
                            }
                            "loadDraft" -> repository.loadDraft(params.get("scope").asString)
                            "submitDraft" -> repository.submitTicket(params.get("scope").asString)
                            "photo" -> {
                                val photoId = params.get("id").asString
                                encodeImage(
                                    repository.readPhoto(photoId),
                                    params.get("thumbnail")?.asBoolean == true,
                                )
                            }
                            "image" -> {
                                val attachmentId = params.get("attachmentId").asString
                                // A cache hit skips both the URL request and the download; only
                                // raw downloaded bytes are cached, so resizing is redone on each
                                // call.
                                val bytes = imageCache.get(attachmentId) ?: run {
                                    val urlData = repository.callApi("url", params, requireActive = true)
                                    val url = urlData.get("url").asString
                                    val parsed = Uri.parse(url)
                                    // Only https images under /cs/ on the image host are loaded.
                                    if (parsed.scheme != "https" || parsed.host != "cdn.example" ||
                                        parsed.path?.startsWith("/cs/") != true
                                    ) throw IllegalArgumentException("图片地址无效")
                                    val request = Request.Builder().url(url).build()
                                    @Suppress("DEPRECATION")
                                    val client = OkHttpClient.Builder()
                                        .followRedirects(false)
                                        .followSslRedirects(false)
                                        .callTimeout(30L, TimeUnit.SECONDS)
                                        .build()
                                    client.newCall(request).execute().use { response ->
                                        if (!response.isSuccessful) {
                                            throw SupportException(
                                                "IMAGE_FAILED",
                                                "图片加载失败，点击重试",
                                            )
                                        }
                                        val body = response.body?.bytes()
                                            ?: throw SupportException("IMAGE_FAILED", "图片不存在")
                                        // Bodies over 2097152 bytes fail here and are never
                                        // cached.
                                        if (body.size > 2097152) {
                                            throw IllegalArgumentException("图片大小异常")
                                        }
                                        imageCache.put(attachmentId, body)
                                        body
                                    }
                                }
                                encodeImage(bytes, params.get("thumbnail")?.asBoolean == true)
                            }
                            else -> throw SupportException("INVALID_ACTION", "不支持的操作")
                        }
                    }
                    sendSuccess(id, response)
                } catch (error: Exception) {
                    sendError(id, error)
                }
            }
        }
    }

    private fun handlePickerResult(result: ActivityResult) {
        // A picker result with no pending request is ignored; clearing pendingId before processing
        // lets the page start a new choose.
        val id = pendingId ?: return
        pendingId = null
        scope.launch { processPickerResult(result, this@SupportActivity, id) }
    }

    /**
     * Keeps up to remaining of the picked images, each as a JPEG of at most maxBytes, and answers
     * the page with their photo ids.
     */
    private suspend fun processPickerResult(result: ActivityResult, activity: SupportActivity, id: String) {
        try {
            val data = result.data
            // Several picks arrive in clipData and a single pick in data.data; a cancelled picker
            // gives an empty list, answered as success with no photos.
            val uris = if (result.resultCode != RESULT_OK || data == null) emptyList()
            else data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data)
            val photos = JsonArray()
            withContext(Dispatchers.IO) {
                // Picks beyond remaining are dropped silently; if any image fails, the whole
                // request answers with that error, and photos already passed to savePhoto are not
                // undone here.
                uris.take(remaining).forEach { uri ->
                    val raw = activity.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                        ?: throw SupportException("IMAGE_FAILED", "图片读取失败")
                    photos.add(repository.savePhoto(compressImage(raw)))
                }
            }
            sendSuccess(id, JsonObject().apply { add("photos", photos) })
        } catch (error: Exception) {
            sendError(id, error)
        }
    }

    private fun compressImage(raw: ByteArray): ByteArray {
        // First pass reads only the dimensions, without allocating pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(raw, 0, raw.size, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        // Doubles the sample size until the longest side fits 1600: for 5000x3000, 5000 and 2500
        // are too large, and 1250 fits at inSampleSize 4.
        while (max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) options.inSampleSize *= 2
        val bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.size, options)
            ?: throw SupportException("IMAGE_FAILED", "图片无法显示")
        var quality = 85
        var bytes: ByteArray
        try {
            do {
                // Quality runs 85, 70, 55, 40, 25, 10, then the loop stops at -5, so there are at
                // most six attempts.
                bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
                quality -= 15
            } while (bytes.size > maxBytes && quality > 0)
        } finally {
            // Recycled in finally so the pixel memory is released even if compress throws.
            bitmap.recycle()
        }
        // An image still above maxBytes at quality 10 is rejected rather than sent.
        if (bytes.size > maxBytes) throw SupportException("IMAGE_TOO_LARGE", "图片过大")
        return bytes
    }

    private fun encodeImage(raw: ByteArray, thumbnail: Boolean): JsonPrimitive {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(raw, 0, raw.size, bounds)
        // An undecodable image reports -1 dimensions and fails this check before any pixel decode
        // is attempted.
        require(bounds.outWidth in 1..100_000 && bounds.outHeight in 1..100_000) { "图片尺寸异常" }
        val options = bounds.apply {
            inJustDecodeBounds = false
            inSampleSize = 1
        }
        // With power-of-two sampling, the longest side ends at or below the limit: for a
        // 1000-pixel side and thumbnail on, inSampleSize 8 gives 125.
        val limit = if (thumbnail) 160
        else 1600
        while (max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
            options.inSampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.size, options)
            ?: throw SupportException("IMAGE_FAILED", "图片无法显示")
        val output = ByteArrayOutputStream()
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)
        } finally {
            bitmap.recycle()
        }
        // Returned as a data URL string that the page can use as an image source.
        return JsonPrimitive("data:image/jpeg;base64," + Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP))
    }

    private fun sendError(id: String, error: Exception) {
        // A cancelled request is not reported to the page.
        if (error is CancellationException) return
        // A LOGIN_REQUIRED error closes the activity instead of replying to the page.
        if (error is SupportException && error.code == "LOGIN_REQUIRED") {
            finish()
            return
        }
        // Once the activity is closing, no reply is sent to the WebView.
        if (isFinishing || isDestroyed) return
        sendToWeb(JsonObject().apply {
            addProperty("id", id)
            addProperty("ok", false)
            // Used when the exception carries no message of its own.
            addProperty("message", error.message ?: "网络异常，请稍后重试，当前内容已保留。")
        })
    }

    private fun sendSuccess(id: String, data: JsonElement) {
        // Results are also dropped if the account changed while the request ran, so one account's
        // data never reaches the page after a switch.
        if (isFinishing || isDestroyed ||
            AccountProvider.loadAccount() != repository.accountInfo) return
        sendToWeb(JsonObject().apply {
            addProperty("id", id)
            addProperty("ok", true)
            add("data", data)
        })
    }

    private fun sendToWeb(value: JsonObject) {
        // Base64 leaves only characters safe inside the single-quoted script literal, so the JSON
        // needs no escaping; the page must decode Base64 and then UTF-8.
        val encoded = Base64.encodeToString(
            value.toString().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP,
        )
        web.evaluateJavascript("window.supportReceive('$encoded')", null)
    }

    private class ImageCache(maxBytes: Int) : LruCache<String, ByteArray>(maxBytes) {
        /**
         * Counting bytes instead of entries makes the LruCache limit a memory budget.
         */
        override fun sizeOf(key: String, value: ByteArray) = value.size
    }
}
