// Stand-in for Anko's internals (Anko is not served), written from its callers here.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((key, value) in params) {
            // Non-Serializable Parcelables, such as Bundle, throw here, unlike in Anko; Anko's
            // type error is AnkoException.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                null -> intent.putExtra(key, null as String?)
                else -> throw IllegalArgumentException("extra $key: unsupported type ${value.javaClass}")
            }
        }
        context.startActivity(intent)
    }
}
