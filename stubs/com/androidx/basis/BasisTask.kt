// Stand-in for the maker's basis SDK (com.androidx.basis), which can't be had here. Its switches
// are one setting, the system property basis.switch (off unless "true").
package com.androidx.basis

import android.content.Context

object BasisTask {
    /** How many times the agreement click was uploaded. */
    var uploadCount = 0

    private fun switchOn() = System.getProperty("basis.switch") == "true"

    @JvmStatic
    fun isTotalWOnoff() = switchOn()

    @JvmStatic
    fun isInsideLOnoff() = switchOn()

    @JvmStatic
    fun exeTaskEventResultBoolen(context: Context?, event: Int) = switchOn()

    @JvmStatic
    fun uploadClickPriAgree() {
        uploadCount++
    }
}
