package com.example.thulur_api.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * published_at is an ISO instant; is_suggestion marks an article from outside the followed feeds.
 */
@Serializable
data class ArticleDto(
    val id: String,
    val title: String,
    val url: String,
    val summary: String? = null,
    @SerialName("image_url")
    val imageUrl: String? = null,
    @SerialName("source_name")
    val sourceName: String? = null,
    @SerialName("published_at")
    val publishedAt: String? = null,
    @SerialName("is_suggestion")
    val isSuggestion: Boolean = false
)
