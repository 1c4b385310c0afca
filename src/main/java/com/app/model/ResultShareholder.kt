/*
 * Pairs an optional executive list with an optional shareholder list, and either one may be null.
 */
package com.app.model

data class ResultShareholder(val executive:List<Executive>?,val shareholder:List<Shareholder>?)
