/*
 * An empty Serializable class, so it can be passed in an Intent or Bundle unchanged.
 */
package com.weather.data

import java.io.Serializable

class MojiWeatherData : Serializable
