/*
 * Shows the daily feed for a chosen day and reacts to navigation, view mode and per-thread
 * toggles. Each call to load cancels the running fetch, sets Loading, clears scroll and focus,
 * then fills in threads, per-thread article visibility and an optional focus request. A collector
 * on the read-articles cache patches read marks into threads only while content is Success.
 */
package com.example.thulur.presentation.dailyfeed

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.model.DailyFeedThread
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur.domain.usecase.GetDailyFeedUseCase
import com.example.thulur.presentation.composables.TopicsViewMode
import com.example.thulur.presentation.dailyfeed.article_reader.applyCachedReadArticlesToThreads
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn

private fun buildArticleVisibilityByThreadId(
    threadId: String?,
    threads: List<DailyFeedThread>,
    defaultVisible: Boolean,
): Map<String, Boolean> {
    val visibilityByThreadId = threads.associate { it.id to defaultVisible }
    // The focus thread is forced visible only if it is in the loaded list. With threads a and b,
    // default false and threadId b, the result is {a=false, b=true}.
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
    // When the helper hands back the same list instance, the state is kept as it is.
    if (updatedThreads === successState.threads) {
        return this
    }

    return copy(
        contentState = DailyFeedContentState.Success(updatedThreads),
    )
}

/**
 * The daily feed of one day among the last seven. Every day change reloads that day's feed, and
 * read marks from the reader are applied to the shown threads as they arrive.
 */
class DailyFeedViewModel(
    private val getDailyFeed: GetDailyFeedUseCase,
    private val readArticlesCache: ReadArticlesCache,
) : ScreenModel {
    private val _uiState = MutableStateFlow(DailyFeedUiState(selectedDay = today()))
    internal val uiState: StateFlow<DailyFeedUiState> = _uiState.asStateFlow()
    /**
     * Holds only the most recent load, so that the next load can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Grows with each focus request, so two requests for the same thread differ. Otherwise the
     * StateFlow would drop the second as an equal value.
     */
    private var nextFocusRequestId = 0L

    init {
        load(_uiState.value.selectedDay)
        screenModelScope.launch {
            readArticlesCache.readArticles.collect { readArticles ->
                _uiState.update { it.applyCachedReadArticles(readArticles) }
            }
        }
    }

    fun retry() = load(_uiState.value.selectedDay)

    fun onBackClick() {
        val selectedDay = _uiState.value.selectedDay
        // The lower bound is decided by canNavigateBack, checked against today.
        if (canNavigateBack(selectedDay, today())) load(selectedDay.minus(1, DateTimeUnit.DAY))
    }

    fun onForwardClick() {
        val selectedDay = _uiState.value.selectedDay
        // Forward stops at today. With today selected, nothing loads.
        if (selectedDay < today()) load(selectedDay.plus(1, DateTimeUnit.DAY))
    }

    // Per-thread choices are dropped, so every thread follows the new mode's default.
    fun onTopicsViewModeChange(mode: TopicsViewMode) {
        _uiState.update { it.copy(topicsViewMode = mode, articleVisibilityByThreadId = emptyMap()) }
    }

    fun onThreadArticlesVisibilityToggle(threadId: String) {
        _uiState.update { state ->
            val visible = state.articleVisibilityByThreadId[threadId] ?: state.topicsViewMode.defaultArticlesVisible()
            state.copy(articleVisibilityByThreadId = state.articleVisibilityByThreadId + (threadId to !visible))
        }
    }

    // Opens the day the thread was first seen, with its articles shown and the list brought to it.
    fun onMoreArticlesClick(threadId: String, day: LocalDate) = load(day, threadId)

    /**
     * Stored so the list position survives recomposition. Every load resets it to 0.
     */
    fun onFeedScrollStateChange(index: Int, offset: Int) {
        _uiState.update { it.copy(scrollIndex = index, scrollOffset = offset) }
    }

    /**
     * The UI calls this after scrolling, so the same request is not acted on again.
     */
    fun onFeedFocusConsumed() {
        _uiState.update { it.copy(pendingFocusRequest = null) }
    }

    /**
     * A newer load cancels the one still running, so a late answer never overwrites the day shown.
     */
    private fun load(day: LocalDate, focusThreadId: String? = null) {
        // The old job is cancelled before the state changes, so its result can no longer land.
        loadJob?.cancel()
        _uiState.update {
            it.copy(
                selectedDay = day,
                contentState = DailyFeedContentState.Loading,
                pendingFocusRequest = null,
                scrollIndex = 0,
                scrollOffset = 0,
            )
        }
        loadJob = screenModelScope.launch {
            val threads = try {
                getDailyFeed(day).threads
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An exception with a null message still gives a readable error.
                _uiState.update { it.copy(contentState = DailyFeedContentState.Error(e.message ?: "Could not load the feed")) }
                return@launch
            }
            // Visibility is rebuilt on every successful load from the current mode's default. A
            // focus request is made whenever a thread id was passed, even if that thread is not in
            // the list.
            _uiState.update { state ->
                state.copy(
                    contentState = if (threads.isEmpty()) DailyFeedContentState.Empty else DailyFeedContentState.Success(threads),
                    articleVisibilityByThreadId = buildArticleVisibilityByThreadId(
                        focusThreadId,
                        threads,
                        state.topicsViewMode.defaultArticlesVisible(),
                    ),
                    pendingFocusRequest = focusThreadId?.let { FeedFocusRequest(++nextFocusRequestId, it) },
                )
            }
        }
    }
}

/**
 * The day boundary follows the device's current time zone.
 */
private fun today(): LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())
