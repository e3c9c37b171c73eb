/*
 * One day's feed as a list of threads, each with its topic, score, optional summary and mapped
 * articles.
 */
package com.example.thulur.domain.model

import kotlinx.datetime.LocalDate

data class DailyFeed(
    val isDefault: Boolean,
    val threads: List<DailyFeedThread>,
)

/**
 * firstSeen is the day the thread first appeared in a feed; null when the server gave none.
 */
data class DailyFeedThread(
    val id: String,
    val name: String,
    val topicId: String,
    val topicName: String,
    val dailyFeedScore: Double,
    val firstSeen: LocalDate?,
    val summary: String?,
    val articles: List<Article>,
)
