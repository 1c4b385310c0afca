package com.app.model

/**
 * 基础返回
 */
data class ListResponse(
    val msg: String?,
    val result: ResultList?,
    val status: Int?
)
