/*
 * Holds a thread, so each click passes only that thread's id to the toggle callback.
 */
package com.example.thulur.presentation.dailyfeed

import com.example.thulur.domain.model.DailyFeedThread

internal class ThreadArticlesToggleAction(
    private val onThreadArticlesVisibilityToggle: (String) -> Unit,
    private val thread: DailyFeedThread,
) : () -> Unit {
    override fun invoke() {
        onThreadArticlesVisibilityToggle(thread.id)
    }
}
