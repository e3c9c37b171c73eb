/*
 * Serializable chat reply holding response text and related article identifiers.
 */
package com.example.thulur_api.dtos.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatResponseDto(
    val response: String,
    @SerialName("article_ids")
    val articleIds: List<String> = emptyList()
)
