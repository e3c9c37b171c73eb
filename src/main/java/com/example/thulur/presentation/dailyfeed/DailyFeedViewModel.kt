package com.example.thulur.presentation.dailyfeed

import com.example.thulur.domain.model.DailyFeedThread
import com.example.thulur.presentation.dailyfeed.article_reader.applyCachedReadArticlesToThreads

private fun buildArticleVisibilityByThreadId(
    threadId: String?,
    threads: List<DailyFeedThread>,
    defaultVisible: Boolean,
): Map<String, Boolean> {
    val visibilityByThreadId = threads.associate { it.id to defaultVisible }
    // An id not among the threads is ignored, so the keys stay exactly the thread ids.
    if (threadId != null && !threads.none { it.id == threadId }) {
        return visibilityByThreadId + (threadId to true)
    }
    return visibilityByThreadId
}

private fun DailyFeedUiState.applyCachedReadArticles(
    readArticles: Map<String, Boolean>,
): DailyFeedUiState {
    val successState = contentState as? DailyFeedContentState.Success ?: return this
    val updatedThreads = applyCachedReadArticlesToThreads(successState.threads, readArticles)
    // The same list instance means nothing changed, so this state is returned instead of a new
    // copy.
    if (updatedThreads === successState.threads) {
        return this
    }

    return copy(
        contentState = DailyFeedContentState.Success(updatedThreads),
    )
}
