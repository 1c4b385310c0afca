package com.data.model

/**
 * The config service's answer; code 200 is success.
 */
data class ConfigResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)

/**
 * One config entry: configValue is JSON text, status says whether it is in force.
 */
data class ConfigValue(
    val configKey: String?,
    val configValue: String?,
    val status: Int?
)
