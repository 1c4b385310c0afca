package com.common.utils

object VersionUtils {
    /**
     * True when [offered] is newer than [current], comparing the dotted numbers one by one
     * ("1.0.10" is newer than "1.0.9"; a missing or non-numeric part counts as 0).
     */
    fun isUpdata(current: String, offered: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = offered.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
