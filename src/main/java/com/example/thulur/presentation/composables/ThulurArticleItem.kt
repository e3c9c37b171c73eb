package com.example.thulur.presentation.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

enum class ThulurArticleItemVariant {
    Trash,
    Default,
    Important,
}

// SKELETON
@Composable
fun ThulurArticleItem(
    variant: ThulurArticleItemVariant,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showSuggestionAccent: Boolean = false,
    summary: String? = null,
    sourceLabel: String? = null,
    dateText: String? = null,
    timeText: String? = null,
    showDate: Boolean = false,
    imageUrl: String? = null,
) {
}
