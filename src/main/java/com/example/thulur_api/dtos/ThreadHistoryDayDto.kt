/*
 * Serializable model of one day in a thread's history, holding a nullable summary and its
 * articles.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThreadHistoryDayDto(
    val day: String,

    @SerialName("thread_summary")
    val threadSummary: String?,

    val articles: List<ArticleDto> = emptyList()
)
