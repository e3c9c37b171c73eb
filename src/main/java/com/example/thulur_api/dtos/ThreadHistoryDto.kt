/*
 * Serializable thread history: the thread's id and name under snake_case JSON keys, plus its
 * per-day entries.
 */
package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThreadHistoryDto(
    @SerialName("thread_id")
    val threadId: String,

    @SerialName("thread_name")
    val threadName: String,

    val days: List<ThreadHistoryDayDto> = emptyList()
)
