package app.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.lanletia.barcode.scanner.BCApplication

/**
 * 云服务登录状态
 * The cloud session is reached over the network, so it counts as logged in while the device has
 * a connected network. This is apart from the account login (IS_LOGIN). Between attach and release
 * listeners hear of changes on the main thread.
 */
class LoginStateManager private constructor() {

    interface Listener {
        fun onLoginStateChanged(loggedIn: Boolean)
    }

    private val listeners = mutableListOf<Listener>()
    private val main = Handler(Looper.getMainLooper())
    private var connectivity: ConnectivityManager? = null
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            main.post { notifyListeners() }
        }

        override fun onLost(network: Network) {
            main.post { notifyListeners() }
        }
    }

    fun isLoggedIn(): Boolean {
        val manager = BCApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun attach(activity: Activity) {
        // A second attach replaces the first registration instead of adding another.
        release()
        connectivity = (activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .apply { registerDefaultNetworkCallback(networkCallback) }
    }

    fun release() {
        connectivity?.unregisterNetworkCallback(networkCallback)
        connectivity = null
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {
        val loggedIn = isLoggedIn()
        listeners.toList().forEach { it.onLoginStateChanged(loggedIn) }
    }

    companion object {
        private val instance = LoginStateManager()
        fun getInstance(): LoginStateManager = instance
    }
}
