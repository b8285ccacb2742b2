/*
 * Sets up process-wide state when the app starts and exposes it through static accessors. onCreate
 * first stores the application context. It then builds one SharedPreferences-backed store that is
 * shared by the CloudBaseClient and CloudService, and an HTTP client with a 15 s connect timeout
 * and a 40 s read timeout. The client's endpoint, app id, environment and key values come from
 * setting, and CloudService also gets the device's ANDROID_ID. Reading appContext or cloudService
 * before onCreate has run throws, because both are lateinit.
 */
package com.lanletia.barcode.scanner

import android.app.Application
import android.content.Context
import android.provider.Settings
import com.lanletia.barcode.scanner.cloud.CloudBaseClient
import com.lanletia.barcode.scanner.cloud.CloudService
import com.lanletia.barcode.scanner.cloud.LocalTls
import com.lanletia.barcode.scanner.cloud.SharedPreferencesStore
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class BCApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        val store = SharedPreferencesStore(getSharedPreferences("CloudBaseStore", Context.MODE_PRIVATE))
        // The backend is a setting, so runs and tests can point it at a local server
        val endpoint = setting("bc.cloud.endpoint", "https://tcb-api.tencentcloudapi.com/web")
        val http = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .build()
        val client = CloudBaseClient(
            LocalTls.httpClient(endpoint, http),
            store,
            setting("bc.cloud.appId", "barcode-scanner-android"),
            setting("bc.cloud.env", "barcode-scanner"),
            setting("bc.cloud.appKey", "barcode-scanner-key"),
            setting("bc.cloud.keyVersion", "1"),
            endpoint,
        )
        // A null ANDROID_ID becomes an empty string.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        cloud = CloudService(client, store, androidId)
    }

    /**
     * A JVM system property with that name wins over the default; for example, with no
     * bc.cloud.env set, the environment is barcode-scanner.
     */
    private fun setting(name: String, default: String): String = System.getProperty(name) ?: default

    companion object {
        @JvmStatic
        lateinit var appContext: Context

        @JvmField
        var resumedActivityCount = 0

        private lateinit var cloud: CloudService

        @JvmStatic
        fun cloudService(): CloudService = cloud

        /**
         * The ad SDK runs in the main process only, so there is nothing to set up before its init.
         */
        @JvmStatic
        fun prepareForAdSdk() {
        }
    }
}
