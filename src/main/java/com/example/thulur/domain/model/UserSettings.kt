package com.example.thulur.domain.model

/**
 * notificationsTime is "HH:MM", or null when no feed time is set.
 */
data class UserSettings(
    val language: String,
    val suggestionsOutside: Boolean,
    val notificationsTime: String?,
)

/**
 * Only the non-null fields are changed.
 */
data class PatchUserSettings(
    val language: String? = null,
    val suggestionsOutside: Boolean? = null,
    val notificationsTime: String? = null,
)
