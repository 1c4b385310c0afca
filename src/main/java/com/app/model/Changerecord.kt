package com.app.model

/**
 * One change of a company's registration: what changed, before, after and when.
 */
data class Changerecord(
    val name: String?,
    val beforecontent: String?,
    val aftercontent: String?,
    val changedate: String?
)
