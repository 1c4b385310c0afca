/*
 * Holds one pet record as an immutable data class; all eighteen fields are non-null, so each one
 * must be supplied when it is built.
 */
package com.app.model

/**
 * Price and life are kept as strings, not numbers.
 */
data class ResultPet(
    val active: Int,
    val beauty: Int,
    val engname: String,
    val feed: String,
    val friendly: Int,
    val life: String,
    val lint: Int,
    val message: String,
    val name: String,
    val nation: String,
    val odour: Int,
    val pic: String,
    val pick: String,
    val price: String,
    val relative: String,
    val saliva: Int,
    val shout: Int,
    val sticky: Int
)
