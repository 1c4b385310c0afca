/*
 * Shows a short toast from the application context, so it can still be called just before the
 * calling screen finishes.
 */
package com.common.utils

import android.widget.Toast
import com.jalneno.app.App

object ToastUtils {
    fun showShort(message: String) = Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()
}
