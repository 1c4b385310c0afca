package com.appkit.ext

import com.common.utils.SpUtils
import com.google.gson.Gson

private const val SEARCH_HISTORY = "search_history"

/** The saved searches, newest first. */
fun getSearchHistoryData(): List<String> =
    SpUtils.getString(SEARCH_HISTORY).takeUnless { it.isNullOrEmpty() }
        ?.let { Gson().fromJson(it, Array<String>::class.java).toList() } ?: emptyList()

/** Saves [content] as the newest search; an earlier identical one is dropped. */
fun saveSearchHistoryData(content: String) =
    SpUtils.set(SEARCH_HISTORY, Gson().toJson(listOf(content) + (getSearchHistoryData() - content)))

fun clearHistoryData() = SpUtils.set(SEARCH_HISTORY, "")
