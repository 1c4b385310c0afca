/*
 * Serializable holder for two nullable weather data objects plus a provider string.
 */
package com.weather.data

import java.io.Serializable

class WeatherInfo : Serializable {
    var mojiData: MojiWeatherData? = null
    var hfData: HeWeatherData? = null
    var weatherProvider: String? = null
}
