/*
 * Holds one shareholder entry in which every field is a nullable string, so amounts, percentages
 * and dates stay as text.
 */
package com.app.model

/**
 * As a data class, its equality compares all thirteen fields.
 */
data class Shareholder(
    val capital:String?,
    val capitalpercent:String?,
    val cardno:String?,
    val cardtype: String?,
    val country:String?,
    val creditno:String?,
    val currency:String?,
    val name:String?,
    val paidcapital:String?,
    val paidcapitaldate:String?,
    val paidcapitaltype:String?,
    val subcapital:String?,
    val type:String?
)
