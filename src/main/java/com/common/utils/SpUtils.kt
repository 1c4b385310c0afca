/*
 * Reads and writes string, boolean and long settings in one private preferences file. A missing
 * string reads as empty and a missing boolean reads as false. Every call needs App.instance, so
 * none may run before App.onCreate.
 */
package com.common.utils

import android.content.Context
import com.jalneno.app.App

/**
 * The app's persisted settings, in one SharedPreferences file.
 */
object SpUtils {
    private val sp get() = App.instance.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun getString(key: String): String? = sp.getString(key, "")

    /**
     * apply() changes the in-memory values at once and writes them to disk in the background.
     */
    fun set(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun set(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
}
