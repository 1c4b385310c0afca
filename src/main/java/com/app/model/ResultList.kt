/*
 * Nullable keyword with a nullable list of companyInfo entries and nullable total.
 */
package com.app.model

data class ResultList(
    val keyword: String?,
    val list: List<companyInfo>?,
    val total: Int?
)
