/*
 * Holds a company's Basic data, which is nullable, so readers must allow for its absence.
 */
package com.app.model

data class CdResult(
    val basic: Basic?
)
