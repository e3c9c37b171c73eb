/*
 * Fetches one thread's history and exposes it as a StateFlow of ThreadHistoryUiState. Each load
 * first shows Loading, then replaces it with Success holding the days or with Error holding a
 * message.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.usecase.GetThreadHistoryUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads one thread's history on creation and again on [retry].
 */
class ThreadHistoryViewModel(
    private val threadId: String,
    threadName: String,
    private val getThreadHistory: GetThreadHistoryUseCase,
) : ScreenModel {
    private val _uiState = MutableStateFlow(ThreadHistoryUiState(threadName = threadName))
    val uiState: StateFlow<ThreadHistoryUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun retry() = load()

    /** Retry is offered on an error only, so no load is ever running beside this one. */
    private fun load() {
        // Loading is set before the launch, so a retry replaces the error with the spinner at
        // once.
        _uiState.update { it.copy(contentState = ThreadHistoryContentState.Loading) }
        screenModelScope.launch {
            // A failure whose exception has no message shows the fixed fallback text instead.
            val contentState = runCatching { getThreadHistory(threadId) }.fold(
                onSuccess = { ThreadHistoryContentState.Success(it.days) },
                onFailure = { ThreadHistoryContentState.Error(it.message ?: "Could not load the thread's history.") },
            )
            _uiState.update { it.copy(contentState = contentState) }
        }
    }
}
