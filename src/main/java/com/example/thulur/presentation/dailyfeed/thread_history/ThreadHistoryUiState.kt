/*
 * Holds a thread's name and its content state, which starts as Loading.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

data class ThreadHistoryUiState(
    val threadName: String,
    val contentState: ThreadHistoryContentState = ThreadHistoryContentState.Loading,
)
