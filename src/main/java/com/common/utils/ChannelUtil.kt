package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The distribution channel, from the manifest's CHANNEL meta-data ("" when absent). */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}
