/*
 * Re-runs an ad action on the main thread after a growing delay, at most twice, and only while
 * BCUtils.isVipActive() holds and the activity is alive. scheduleRetry posts the attempt, and
 * runIfActive repeats the checks when it fires.
 */
package app.util

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.lanletia.barcode.scanner.utils.BCUtils

object AdRetryHelper {
    private const val MAX_RETRY_COUNT = 2

    @JvmStatic
    fun scheduleRetry(activity: Activity, adName: String, retryCount: Int, action: Runnable): Boolean {
        if (!BCUtils.isVipActive()) return false
        if (retryCount >= MAX_RETRY_COUNT || activity.isFinishing || isActivityDestroyed(activity)) return false

        val nextRetry = retryCount + 1
        // retryCount 0 waits 1200 ms and retryCount 1 waits 2400 ms. A count of 2 is already
        // refused above, so a false result tells the caller to stop retrying.
        val delayMillis = nextRetry * 1200L
        "$adName retry $nextRetry/$MAX_RETRY_COUNT after ${delayMillis}ms"
        Handler(Looper.getMainLooper()).postDelayed({
            runIfActive(activity, action)
        }, delayMillis)
        return true
    }

    fun runIfActive(activity: Activity, action: Runnable) {
        if (!BCUtils.isVipActive()) return
        if (activity.isFinishing || isActivityDestroyed(activity)) return
        action.run()
    }

    private fun isActivityDestroyed(activity: Activity): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed
    }
}
