/*
 * A CityBase entry that can nest further DistrictInfo entries in areaList, which stays null until
 * assigned.
 */
package com.app.model

class DistrictInfo : CityBase() {
    var areaList: List<DistrictInfo>? = null
}
