/*
 * Shared city fields for the index bar: items are grouped by pinyin and shown by name, and every
 * field starts as an empty string until set.
 */
package com.app.model

import com.lib.indexbar.IndexableItem

open class CityBase : IndexableItem {
    var name = ""
    var code = ""
    var provinceName = ""
    var nickname = ""
    var pinyin = ""

    override fun getItemForIndex(): String {
        return pinyin
    }

    override fun getDisplayInfo(): String {
        return name
    }
}
