/*
 * Mutable record of one weather reading, with temperature as a Double and the icon and type codes
 * starting at 0.
 */
package com.app.model

class WeatherInfo {

    var time: String? = null
    var weather: String? = null
    var tem = 0.0
    var windDirection: String? = null
    var windLevel: String? = null
    var weatherIcon = 0
    var type = 0
}
