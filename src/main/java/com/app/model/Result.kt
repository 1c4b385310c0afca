/*
 * Immutable page of PetData entries alongside page, pagesize and total counters.
 */
package com.app.model

data class Result(
    val list: List<PetData>,
    val page: Int,
    val pagesize: Int,
    val total: Int
)
