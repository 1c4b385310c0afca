/*
 * Converts dp to whole pixels, rounding half up: 10dp at density 2.75 gives 27.5 + 0.5, which
 * truncates to 28.
 */
package com.common.utils

import com.jalneno.app.App

object DensityUtils {
    fun dp2px(dp: Float): Int = (dp * App.instance.resources.displayMetrics.density + 0.5f).toInt()
}
