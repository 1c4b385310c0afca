/*
 * Holds a reply's message, an optional Result payload and an integer status code.
 */
package com.app.model

data class BaseResponse (
        val msg: String,
        val result: Result?,
        val status: Int
)
