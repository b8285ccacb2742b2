package com.lanletia.barcode.scanner.cloud

import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import cloud.dalvetec.ChangeListener
import cloud.dalvetec.KeyValueStore
import com.google.gson.JsonObject
import com.lanletia.barcode.scanner.utils.SPUtils
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The cloud functions the screens call: each runs on one background thread and answers on the
 * main thread, onChange with the JSON text of the result, onFieldChanged(code, message, null) on
 * failure.
 */
class CloudService internal constructor(
    internal val client: CloudBaseClient,
    private val store: SharedPreferencesStore,
    private val androidId: String,
) {
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val watcher = CloudUserWatcher(client) { userId, document -> main.post { onUserChanged(userId, document) } }

    fun dispatch(fieldName: String, value: Any?, changeListener: ChangeListener? = null) {
        executor.execute {
            val result = try {
                call(fieldName, value)
            } catch (e: Exception) {
                val error = e as? CloudException ?: CloudException("NETWORK_ERROR", e.toString())
                main.post { changeListener?.onFieldChanged(error.code, error.message, null) }
                return@execute
            }
            main.post { changeListener?.onChange(result?.toString()) }
        }
    }

    private fun call(name: String, value: Any?): Any? {
        var params = when (value) {
            is Map<*, *> -> value.entries.filter { it.value != null }.associate { "${it.key}" to it.value!! }
            null, "" -> emptyMap()
            else -> mapOf("data" to value)
        }
        // The backend tells this device apart from the other bound ones by these fields
        if (name == "bindDeviceInfoToUser" || name == "checkUserDeviceIsUnBind") {
            params = params + deviceInfo()
        }
        return when (name) {
            "addUserDataWatcher" -> {
                watcher.watch("${params["userID"]}")
                null
            }
            "authSignOut" -> {
                watcher.cancel()
                store.clear()
                null
            }
            // The device screens compare the bound devices with this device's id
            "getUserBindDeviceList", "checkUserDeviceIsUnBind" -> JsonObject().apply {
                add("res", client.callFunction(name, params))
                addProperty("androidId", androidId)
            }
            // The phone number itself is the answer
            "jvGetPhoneNumber" -> client.callFunction(name, params).get("data")?.asString
            else -> client.callFunction(name, params)
        }
    }

    private fun deviceInfo(): Map<String, Any> = mapOf(
        "deviceId" to androidId,
        "brand" to Build.BRAND,
        "device" to Build.DEVICE,
        "deviceModel" to Build.MODEL,
        "hardware" to Build.HARDWARE,
        "host" to Build.HOST,
        "incremental" to Build.VERSION.INCREMENTAL,
        "product" to Build.PRODUCT,
        "platform" to "android",
        "baseOS" to "Android",
        "systemVersion" to Build.VERSION.RELEASE,
    )

    private fun onUserChanged(userId: String, document: JsonObject) {
        if (!SPUtils.getValue("IS_LOGIN", false)) return
        val userInfo = JSONObject(SPUtils.getValue("USER_INFO", "{}"))
        if (userInfo.optString("_id") != userId) return
        for (key in listOf("isVIP", "expireDate", "isExpired", "vipYear", "maxBindDeviceCount")) {
            val field = document.get(key) ?: continue
            val primitive = field.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
            userInfo.put(key, when {
                primitive == null -> JSONObject.NULL
                // The account keeps isVIP as a Boolean, the backend as 1 or 0
                key == "isVIP" -> primitive.asString == "1" || primitive.asString == "true"
                primitive.isBoolean -> primitive.asBoolean
                primitive.isNumber -> primitive.asNumber
                else -> primitive.asString
            })
        }
        SPUtils.putValue("USER_INFO", userInfo.toString())
    }
}

/**
 * Keeps the cloud session (tokens, anonymous id) in its own preferences file.
 */
class SharedPreferencesStore(private val prefs: SharedPreferences) : KeyValueStore {
    override fun get(key: String): String? = prefs.getString(key, null)

    override fun put(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
