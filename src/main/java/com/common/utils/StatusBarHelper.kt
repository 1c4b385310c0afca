package com.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * Draws the screens under a transparent status bar; title bars are padded down by its height.
 */
object StatusBarHelper {
    fun setPaddingSmart(context: Context, view: View) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status bar icons and text when [dark], light ones otherwise. */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        activity.window.statusBarColor = Color.TRANSPARENT
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.decorView.systemUiVisibility =
            if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags
    }
}
