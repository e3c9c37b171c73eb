/*
 * Mirrors the daily feed response: threads of articles grouped by topic. Every field except the
 * ids and names has a default, so sparse JSON still decodes.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default as well, so an empty object decodes to an empty, non-default feed.
 */
@Serializable
data class DailyFeedDto(
    @SerialName("is_default")
    val isDefault: Boolean = false,
    val threads: List<DailyFeedThreadDto> = emptyList()
)

/**
 * thread_first_seen is kept as text; the repository turns it into a date, or null when it is not
 * an ISO date.
 */
@Serializable
data class DailyFeedThreadDto(
    @SerialName("thread_id")
    val threadId: String,
    @SerialName("thread_name")
    val threadName: String,
    @SerialName("topic_id")
    val topicId: String,
    @SerialName("topic_name")
    val topicName: String,
    @SerialName("daily_feed_score")
    val dailyFeedScore: Double = 0.0,
    @SerialName("thread_first_seen")
    val threadFirstSeen: String? = null,
    @SerialName("thread_summary")
    val threadSummary: String? = null,
    val articles: List<ArticleDto> = emptyList()
)
