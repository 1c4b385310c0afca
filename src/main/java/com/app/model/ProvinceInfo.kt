/*
 * A CityBase province whose cities are listed as DistrictInfo entries in cityList, null until
 * assigned.
 */
package com.app.model

class ProvinceInfo : CityBase() {
    /**
     * 该省对应的城市列表
     */
    var cityList: List<DistrictInfo>? = null
}
