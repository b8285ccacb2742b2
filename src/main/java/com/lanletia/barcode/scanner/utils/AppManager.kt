/*
 * Process-wide list of activities: register adds one and unregister removes it. A single instance
 * is created eagerly in the companion and returned by getInstance.
 */
package com.lanletia.barcode.scanner.utils

import android.app.Activity

/**
 * 已创建、尚未销毁的页面
 */
class AppManager private constructor() {
    private val activities = mutableListOf<Activity>()

    fun register(activity: Activity) {
        activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
