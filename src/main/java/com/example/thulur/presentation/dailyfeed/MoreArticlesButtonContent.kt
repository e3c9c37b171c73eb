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
        // Recreated only when the callback, thread or target day changes.
        val onClick: () -> Unit = remember(onMoreArticlesClick, thread, moreArticlesTargetDay) {
            MoreArticlesAction(onMoreArticlesClick, thread, moreArticlesTargetDay)
        }
        // The click uses the remembered action, so recomposition keeps the same callback until a
        // key changes. The sub text comes from the target day, not from the thread.
        ThulurButton(
            onClick = onClick,
            text = "More articles",
            subText = moreArticlesTargetDay.toMoreArticlesDateLabel(),
            icon = ComposableSingletons.backArrowIcon,
            role = ThulurColorRole.Slate,
            textStyle = typography.threadItemControl,
            subTextStyle = typography.threadItemControl,
            itemSpacing = 5.thulurDp(),
            contentDirection = ThulurButtonContentDirection.Vertical,
            horizontalAlignment = Alignment.End,
            colors = moreArticlesColors,
        )
    }
}
