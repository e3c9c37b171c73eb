package com.example.thulur.presentation.dailyfeed

import com.example.thulur.presentation.composables.TopicsViewMode

/**
 * Visibility used for threads without a stored per-thread toggle.
 */
fun TopicsViewMode.defaultArticlesVisible(): Boolean =
  when (this) {
    TopicsViewMode.TopicsAndArticles -> true
    TopicsViewMode.TopicsOnly -> false
  }

// SKELETON (section F): fields settled, to be completed by the daily feed work.
internal data class DailyFeedUiState(
    val selectedDay: kotlinx.datetime.LocalDate,
    val contentState: DailyFeedContentState = DailyFeedContentState.Loading,
    val topicsViewMode: TopicsViewMode = TopicsViewMode.TopicsAndArticles,
    val articleVisibilityByThreadId: Map<String, Boolean> = emptyMap(),
    val pendingFocusRequest: FeedFocusRequest? = null,
    val scrollIndex: Int = 0,
    val scrollOffset: Int = 0,
)
