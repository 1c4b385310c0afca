/*
 * Reads the installed app's version name, or gives empty text when none is reported.
 */
package com.common.utils

import com.jalneno.app.App

object AppUtils {
    fun getAppVersionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}
