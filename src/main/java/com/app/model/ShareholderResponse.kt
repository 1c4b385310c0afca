package com.app.model

/**
 * 基础返回
 */
data class ShareholderResponse(
    val msg: String?,
    val result: ResultShareholder?,
    val status: Int?
)
