package com.data.model

/**
 * The offered version, read from the version_message_info config value.
 */
data class VersionInfo(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
