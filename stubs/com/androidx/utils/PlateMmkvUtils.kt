// Stand-in for the maker's plate SDK key-value store (com.androidx.utils), which can't be had
// here: values are kept in the app's SharedPreferences.
package com.androidx.utils

import android.app.Application
import android.content.Context

object PlateMmkvUtils {
    private val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Application

    @JvmStatic
    fun set(key: String, value: Boolean) =
        context.getSharedPreferences("plate_mmkv", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
}
