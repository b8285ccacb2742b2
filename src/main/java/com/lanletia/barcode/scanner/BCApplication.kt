package com.lanletia.barcode.scanner

import android.app.Application
import android.content.Context

class BCApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        @JvmStatic
        lateinit var appContext: Context

        @JvmField
        var resumedActivityCount = 0
    }
}
