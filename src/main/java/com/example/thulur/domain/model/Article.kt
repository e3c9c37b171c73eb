/*
 * An article as the screens use it, with the publish time parsed to an Instant or null; paragraphs
 * are a separate record.
 */
package com.example.thulur.domain.model

import kotlin.time.Instant

/**
 * isSuggestion marks an article from outside the followed feeds; isRead comes from the read cache.
 */
data class Article(
    val id: String,
    val title: String,
    val url: String,
    val summary: String?,
    val imageUrl: String?,
    val sourceName: String?,
    val publishedAt: Instant?,
    val isSuggestion: Boolean,
    val isRead: Boolean,
)

data class ArticleParagraph(
    val idx: Int,
    val text: String,
    val isNovel: Boolean,
)
