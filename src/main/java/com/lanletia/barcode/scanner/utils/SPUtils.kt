/*
 * Wraps one SharedPreferences file, opened lazily from the application context, and picks the
 * typed read or write by the runtime type of the value passed.
 */
package com.lanletia.barcode.scanner.utils

import android.content.Context
import android.content.SharedPreferences
import com.lanletia.barcode.scanner.BCApplication

/**
 * SharedPreferences 读写工具
 */
object SPUtils {
    /**
     * Opened on first use, so BCApplication.appContext must be set by then.
     */
    private val sharedPf: SharedPreferences by lazy {
        BCApplication.appContext.getSharedPreferences("BCSpConfig", Context.MODE_PRIVATE)
    }
    /**
     * One editor serves every write, and each write is committed asynchronously with apply.
     */
    private val spEditor:SharedPreferences.Editor by lazy { sharedPf.edit() }

    fun <T> getValue(key: String?, v: T): T {
        return when (v) {
            is String -> sharedPf.getString(key, v)
            is Int -> sharedPf.getInt(key, v)
            is Float -> sharedPf.getFloat(key, v)
            is Long -> sharedPf.getLong(key, v)
            is Boolean -> sharedPf.getBoolean(key, v)
            else -> ""
        } as T
    }

    fun <T> putValue(key: String, v: T) {
        // Values of other types are stored as their toString text.
        when (v) {
            is String -> spEditor.putString(key, v)
            is Int -> spEditor.putInt(key, v)
            is Float -> spEditor.putFloat(key, v)
            is Long -> spEditor.putLong(key, v)
            is Boolean -> spEditor.putBoolean(key, v)
            else -> spEditor.putString(key, v.toString())
        }
        spEditor.apply()
    }

    fun remove2(key: String?) {
        spEditor.remove(key)
        spEditor.apply()
    }

}
