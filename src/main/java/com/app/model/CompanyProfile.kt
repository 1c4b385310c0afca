/*
 * Mutable record whose defaults allow no-argument construction; nullable strings start empty, not
 * null.
 */
package com.app.model

data class CompanyProfile(
    var type: Int = 0,
    var position: String? = "",
    var name: String? = "",
    var islegalperson: Int = 0,
    var subcapital: String? = "",
    var currency: String? = "",
    var country: String? = "",
    var paidcapitaldate: String? = ""
)
