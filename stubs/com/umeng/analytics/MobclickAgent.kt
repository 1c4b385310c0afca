// Stand-in for Umeng's analytics (com.umeng.umsdk:common, MobclickAgent), which can't run here:
// its classes fail Robolectric's bytecode verification (VerifyError in onEvent). Events are
// dropped.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
    }
}
