/*
 * Carries published date and time as separate texts, each of which may be null.
 */
package com.example.thulur.presentation.dailyfeed

internal data class DailyFeedPublishedMetadata(
    val dateText: String?,
    val timeText: String?,
)
