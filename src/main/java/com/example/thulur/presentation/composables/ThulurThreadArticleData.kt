/*
 * Holds one article's display data for a thread list, with the accent, read and date flags off
 * unless set.
 */
package com.example.thulur.presentation.composables

data class ThulurThreadArticleData(
    val id: String,
    val url: String,
    val imageUrl: String?,
    val variant: ThulurArticleItemVariant,
    val showSuggestionAccent: Boolean = false,
    val isRead: Boolean = false,
    val title: String,
    val summary: String?,
    val sourceLabel: String?,
    val dateText: String?,
    val timeText: String?,
    val showDate: Boolean = false,
)
