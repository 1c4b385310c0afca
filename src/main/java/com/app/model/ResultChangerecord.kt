/*
 * Wraps a nullable list of Changerecord entries, so null and empty stay distinct.
 */
package com.app.model

data class ResultChangerecord(
    val changerecord:List<Changerecord>?
)
