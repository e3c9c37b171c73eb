package com.example.thulur.presentation.dailyfeed

import com.example.thulur.presentation.composables.TopicsViewMode
import kotlinx.datetime.LocalDate

/**
 * Visibility used for threads without a stored per-thread toggle.
 */
fun TopicsViewMode.defaultArticlesVisible(): Boolean =
  when (this) {
    TopicsViewMode.TopicsAndArticles -> true
    TopicsViewMode.TopicsOnly -> false
  }

/**
 * articleVisibilityByThreadId holds per-thread choices that override topicsViewMode; scrollIndex
 * and scrollOffset are the list position kept while another screen is on top.
 */
internal data class DailyFeedUiState(
    val selectedDay: LocalDate,
    val contentState: DailyFeedContentState = DailyFeedContentState.Loading,
    val topicsViewMode: TopicsViewMode = TopicsViewMode.TopicsAndArticles,
    val articleVisibilityByThreadId: Map<String, Boolean> = emptyMap(),
    val pendingFocusRequest: FeedFocusRequest? = null,
    val scrollIndex: Int = 0,
    val scrollOffset: Int = 0,
)
