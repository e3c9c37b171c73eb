/*
 * Holds a thread, so each click passes that thread's id and name to the callback.
 */
package com.example.thulur.presentation.dailyfeed

import com.example.thulur.domain.model.DailyFeedThread

internal class ShowWholeSubjectAction(
    private val onShowWholeSubjectClick: (String, String) -> Unit,
    private val thread: DailyFeedThread,
) : () -> Unit {
    override fun invoke() {
        onShowWholeSubjectClick(thread.id, thread.name)
    }
}
