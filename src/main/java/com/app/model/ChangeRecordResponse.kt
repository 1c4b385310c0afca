package com.app.model

/**
 * 基础返回
 */
data class ChangeRecordResponse(
    val msg: String?,
    val result: ResultChangerecord?,
    val status: Int?
)
