/*
 * Tells whether the active network is connected. With no active network, the null-safe comparison
 * makes the answer false.
 */
package com.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.jalneno.app.App

fun isInternetAvailable(): Boolean {
    val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
