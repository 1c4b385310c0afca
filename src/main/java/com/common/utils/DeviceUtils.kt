/*
 * Gives the device maker's name as reported by Build.MANUFACTURER.
 */
package com.common.utils

import android.os.Build

object DeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER
}
