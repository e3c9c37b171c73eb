/*
 * Holds a thread and a target day, so each click reports that thread's id together with that day
 * to the callback.
 */
package com.example.thulur.presentation.dailyfeed

import com.example.thulur.domain.model.DailyFeedThread
import kotlinx.datetime.LocalDate

internal class MoreArticlesAction(
    private val onMoreArticlesClick: (String, LocalDate) -> Unit,
    private val thread: DailyFeedThread,
    private val moreArticlesTargetDay: LocalDate,
) : () -> Unit {
    override fun invoke() {
        onMoreArticlesClick(thread.id, moreArticlesTargetDay)
    }
}
