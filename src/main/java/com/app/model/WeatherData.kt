/*
 * Groups the current condition with a forecast list; both stay null until set.
 */
package com.app.model

class WeatherData {
    var condition: ConditionBean? = null
    var forecast: List<ForecastBean>? = null

    /**
     * Prints both fields under a fixed label, and null fields show as "null".
     */
    override fun toString(): String {
        return "EWQKAKXJK(condition=$condition, forecast=$forecast)"
    }
}
