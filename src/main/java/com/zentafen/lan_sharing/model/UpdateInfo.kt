/*
 * Holds update details as nullable fields, each defaulting to null when not supplied.
 */
package com.zentafen.lan_sharing.model

data class UpdateInfo(
    val hasUpdate: Boolean? = null,
    val versionCode: Int? = null,
    val versionName: String? = null,
    val isForce: Boolean? = null,
    val content: String? = null,
    val size: Int? = null,
    val url: String? = null
)
