/*
 * Immutable envelope pairing a status code and message with a ResultPet payload.
 */
package com.app.model

data class ApiResponse(
    val msg: String,
    val result: ResultPet,
    val status: Int
)
