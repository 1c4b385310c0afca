package com.app.model

/**
 * 基础返回
 */
data class CdResponse(
    val msg: String?,
    val result: CdResult?,
    val status: Int?
)
