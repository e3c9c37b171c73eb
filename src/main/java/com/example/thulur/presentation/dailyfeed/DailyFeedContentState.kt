/*
 * Models the daily feed content as one of four states: loading, empty, success carrying feed
 * threads, or an error with a message text.
 */
package com.example.thulur.presentation.dailyfeed

import com.example.thulur.domain.model.DailyFeedThread

internal sealed interface DailyFeedContentState {
    data object Loading : DailyFeedContentState

    data object Empty : DailyFeedContentState

    data class Success(
        val threads: List<DailyFeedThread>,
    ) : DailyFeedContentState

    data class Error(
        val message: String,
    ) : DailyFeedContentState
}
