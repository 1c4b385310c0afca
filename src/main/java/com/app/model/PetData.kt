/*
 * Immutable pair of non-null name and pic strings, held in Result's list.
 */
package com.app.model

data class PetData(
    val name: String,
    val pic: String
)
