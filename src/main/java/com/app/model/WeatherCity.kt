/*
 * Serializable, indexable weather city: init copies the constructor's city and code into their
 * nullable fields, while the other fields start at empty, zero or false defaults.
 */
package com.app.model

import com.lib.indexbar.IndexableItem

import java.io.Serializable

class WeatherCity(city: String, code: String) : IndexableItem, Serializable {
    var cityId = 0
    var province: String? = ""
    var city: String? = ""
    var district = ""
    var code: String? = ""
    var weatherRange: String? = ""
    var tem: String? = ""
    var weatherStatus: String? = ""
    var pinyin = ""
    var address: String? = null
    var airQuality = 0

    /**
     * 天气图标号
     */
    var iconId = 0

    /**
     * 是否为默认城市
     */
    var isDefault = false
    /**
     * 是否为定位城市
     */
    var isLocation = false

    /**
     * 记录当前正在显示的城市
     */
    var isCurrentShow = false
    var type = 0

    /**
     * Indexing uses pinyin, which stays empty unless assigned after construction.
     */
    override fun getItemForIndex(): String {
        return pinyin
    }

    /**
     * A null city gives the text "null" here rather than failing.
     */
    override fun getDisplayInfo(): String {
        return city.toString()
    }

    init {
        this.city = city
        this.code = code
    }
}
