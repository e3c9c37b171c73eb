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

// SKELETON (section F)
class DailyFeedViewModel(
    private val getDailyFeed: com.example.thulur.domain.usecase.GetDailyFeedUseCase,
    private val readArticlesCache: com.example.thulur.domain.session.ReadArticlesCache,
) : cafe.adriel.voyager.core.model.ScreenModel {
    internal val uiState: kotlinx.coroutines.flow.StateFlow<DailyFeedUiState> = TODO()
    fun retry(): Unit = TODO()
    fun onBackClick(): Unit = TODO()
    fun onForwardClick(): Unit = TODO()
    fun onTopicsViewModeChange(mode: com.example.thulur.presentation.composables.TopicsViewMode): Unit = TODO()
    fun onThreadArticlesVisibilityToggle(threadId: String): Unit = TODO()
    fun onMoreArticlesClick(threadId: String, day: kotlinx.datetime.LocalDate): Unit = TODO()
    fun onFeedScrollStateChange(index: Int, offset: Int): Unit = TODO()
    fun onFeedFocusConsumed(): Unit = TODO()
}
