/*
 * Holds a company's registration details as eleven nullable strings, so any of them may be
 * missing.
 */
package com.app.model

data class companyInfo(
    val creditno: String?,
    val legalperson: String?,
    val name: String?,
    val nicid: String?,
    val regaddress: String?,
    val regcapital: String?,
    val regdate: String?,
    val regionid: String?,
    val regno: String?,
    val status: String?,
    val type: String?
)
