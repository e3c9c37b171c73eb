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
