/*
 * Installs a process-wide uncaught-exception handler that silently drops one known
 * background-thread NullPointerException. It passes every other crash to the handler that was the
 * default before install, or kills the process when there was none.
 */
package app.util

import android.os.Looper
import android.os.Process

import kotlin.system.exitProcess

object CrashHandler {

    private var previousHandler : Thread.UncaughtExceptionHandler? = null

    @Synchronized
    fun install() {
        val systemHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The field holds the handler this object set, so a match means install already ran and a
        // second wrap is skipped.
        if (systemHandler == previousHandler) {
            return
        }

        previousHandler = Thread.UncaughtExceptionHandler { t, e ->
            if(isIgnorableNpe(t, e)) {
                return@UncaughtExceptionHandler
            }
            if (systemHandler != null) {
                systemHandler.uncaughtException(t, e)
            } else {
                // No handler to delegate to: terminate the process
                Process.killProcess(Process.myPid())
                exitProcess(10)
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    // Background-thread NPE from getDisplayDpi in com.byazt classes is swallowed
    private fun isIgnorableNpe(thread: Thread, throwable: Throwable): Boolean {
        // Crashes on the main thread are never swallowed, so UI-thread failures still reach the
        // earlier handler.
        if (thread == Looper.getMainLooper().thread) return false
        if (throwable !is NullPointerException) return false

        val message = throwable.message.orEmpty()
        if (!message.contains("Integer.intValue") || !message.contains("null object reference")) return false

        return throwable.stackTrace.any { frame ->
            frame.methodName == "getDisplayDpi" &&
                    (frame.className?.startsWith("com.byazt.") == true ||
                            frame.className?.startsWith("com.byaztp.") == true)
        }
    }
}
