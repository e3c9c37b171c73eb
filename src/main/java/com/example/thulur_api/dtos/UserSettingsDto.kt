package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * notifications_time is "HH:MM", the time of day the daily feed is ready.
 */
@Serializable
data class UserSettingsDto(
    val language: String = "en",
    @SerialName("suggestions_outside")
    val suggestionsOutside: Boolean = false,
    @SerialName("notifications_time")
    val notificationsTime: String? = null
)

/**
 * Null fields are left out of the request, so the server keeps their current values.
 */
@Serializable
data class UpdateUserSettingsDto(
    val language: String? = null,
    @SerialName("suggestions_outside")
    val suggestionsOutside: Boolean? = null,
    @SerialName("notifications_time")
    val notificationsTime: String? = null
)
