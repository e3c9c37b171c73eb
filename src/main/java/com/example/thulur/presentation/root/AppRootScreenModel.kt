package com.example.thulur.presentation.root

import com.example.thulur.domain.model.UserSettings
import com.example.thulur.presentation.settings.toFeedScheduleValue
import com.example.thulur.presentation.settings.toNextFeedTimeLabel

/**
 * Successive waits in milliseconds between subscription retries, rising from 5 to 60 seconds.
 */
internal val SUBSCRIPTION_RETRY_DELAYS_MS = listOf(
    5_000L,
    15_000L,
    30_000L,
    60_000L
)

internal fun UserSettings.toNextFeedTimeLabel(): String {
    return toNextFeedTimeLabel(toFeedScheduleValue(notificationsTime))
}
