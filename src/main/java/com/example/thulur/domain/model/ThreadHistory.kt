/*
 * A thread's past, one entry per day, each with an optional summary and articles.
 */
package com.example.thulur.domain.model

import kotlinx.datetime.LocalDate

data class ThreadHistory(
    val threadId: String,
    val threadName: String,
    val days: List<ThreadHistoryDay>,
)

data class ThreadHistoryDay(
    val day: LocalDate,
    val summary: String?,
    val articles: List<Article>,
)
