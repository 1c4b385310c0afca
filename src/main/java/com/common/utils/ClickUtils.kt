package com.common.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Runs [event] on a click, but ignores any further click on the view within [seconds] of the
     * last one that ran.
     */
    fun doubleClick(view: View, event: OnEvent, seconds: Int = 1) {
        var last = -1L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last < 0 || now - last >= seconds * 1000L) {
                last = now
                event.onEventClick()
            }
        }
    }
}
