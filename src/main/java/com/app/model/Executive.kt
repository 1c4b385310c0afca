/*
 * Immutable record; all four fields are nullable without defaults, so each must be passed.
 */
package com.app.model

data class Executive(
    val islegalperson: Int?,
    val name: String?,
    val pic: String?,
    val position: String?
)
