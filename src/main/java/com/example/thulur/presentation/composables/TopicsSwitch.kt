package com.example.thulur.presentation.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Whether the feed shows each thread with its articles, or the threads alone.
 */
enum class TopicsViewMode {
    TopicsAndArticles,
    TopicsOnly,
}

// SKELETON
@Composable
fun TopicsSwitch(
    value: TopicsViewMode,
    onValueChange: (TopicsViewMode) -> Unit,
    modifier: Modifier = Modifier,
) {
}
