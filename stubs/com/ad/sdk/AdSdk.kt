// Stand-in for the ad SDK behind the app's ad helpers (com.appkit.ext), which can't be had here:
// it has no ad to give, and answers every request at once with "no ad".
package com.ad.sdk

import android.app.Activity

object AdSdk {
    /** Requests an ad of [kind] ("native", "inter", "reward", "full"); [onDone] runs when it is over. */
    fun load(activity: Activity, kind: String, onDone: (shown: Boolean) -> Unit) {
        onDone(false)
    }
}
