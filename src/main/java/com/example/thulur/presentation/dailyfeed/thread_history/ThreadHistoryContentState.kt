/*
 * Three states for the history body: loading, the loaded days, or an error message shown with a
 * retry button.
 */
package com.example.thulur.presentation.dailyfeed.thread_history

import com.example.thulur.domain.model.ThreadHistoryDay

sealed interface ThreadHistoryContentState {
    data object Loading : ThreadHistoryContentState

    data class Success(val days: List<ThreadHistoryDay>) : ThreadHistoryContentState

    data class Error(val message: String) : ThreadHistoryContentState
}
