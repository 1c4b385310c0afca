package com.lib.indexbar

/**
 * An item of an index bar list: grouped by getItemForIndex, shown as getDisplayInfo.
 */
interface IndexableItem {
    fun getItemForIndex(): String

    fun getDisplayInfo(): String
}
