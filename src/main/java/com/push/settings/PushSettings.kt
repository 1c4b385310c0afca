/*
 * A single shared holder whose push flag reads and writes the preferences store directly. It keeps
 * no copy in memory, and the flag is off until it is first set.
 */
package com.push.settings

import com.common.utils.SpUtils

/** Whether notification pushes are on, persisted. */
class PushSettings private constructor() {
    var push: Boolean
        get() = SpUtils.getBoolean("push_on")
        set(value) = SpUtils.set("push_on", value)

    companion object {
        private val instance = PushSettings()

        // @JvmStatic lets Java call PushSettings.getInstance() without naming the companion
        // object.
        @JvmStatic
        fun getInstance() = instance
    }
}
