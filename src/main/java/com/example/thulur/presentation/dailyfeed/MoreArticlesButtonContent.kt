package com.example.thulur.presentation.dailyfeed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.example.thulur.domain.model.DailyFeedThread
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.composables.ThulurButtonContentDirection
import com.example.thulur.presentation.theme.ThulurButtonStateSemanticColors
import com.example.thulur.presentation.theme.ThulurColorRole
import com.example.thulur.presentation.theme.ThulurSemanticTypography
import com.example.thulur.presentation.theme.thulurDp
import kotlinx.datetime.LocalDate

/**
 * invoke calls remember, so it must run inside a composition.
 */
internal class MoreArticlesButtonContent(
    private val moreArticlesTargetDay: LocalDate,
    private val typography: ThulurSemanticTypography,
    private val onMoreArticlesClick: (String, LocalDate) -> Unit,
    private val thread: DailyFeedThread,
    private val moreArticlesColors: ThulurButtonStateSemanticColors,
) {
    @Composable
    fun invoke() {
        // The button text comes from the target day, not from the thread.
        val s = moreArticlesTargetDay.toMoreArticlesDateLabel()
        val role = ThulurColorRole.Slate
        val direction = ThulurButtonContentDirection.Vertical
        val end = Alignment.End
        val threadItemControl = typography.threadItemControl
        // The same style is read twice and passed in two separate argument positions.
        val threadItemControlAgain = typography.threadItemControl
        val spacing = 5.thulurDp()
        // Recreated only when the callback, thread or target day changes.
        val function1: () -> Unit = remember(onMoreArticlesClick, thread, moreArticlesTargetDay) {
            MoreArticlesAction(onMoreArticlesClick, thread, moreArticlesTargetDay)
        }
        // The click uses the remembered action, so recomposition keeps the same callback until a
        // key changes.
        ThulurButton(function1, null, "More articles", s, ComposableSingletons.backArrowIcon, null, false, role, false, null, threadItemControl, threadItemControlAgain, null, null, null, spacing, direction, end, moreArticlesColors, null, null)
    }
}
