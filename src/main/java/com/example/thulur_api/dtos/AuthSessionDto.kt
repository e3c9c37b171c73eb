/*
 * One signed-in session, as listed and terminated by the API. Only id is required; absent fields
 * decode as null or false.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthSessionDto(
    val id: String,
    @SerialName("device_name")
    val deviceName: String? = null,
    val platform: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("last_used_at")
    val lastUsedAt: String? = null,
    @SerialName("is_current")
    val isCurrent: Boolean = false
)
