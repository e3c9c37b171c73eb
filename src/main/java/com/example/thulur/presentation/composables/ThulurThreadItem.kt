package com.example.thulur.presentation.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// SKELETON
@Composable
fun ThulurThreadItem(
    threadId: String,
    title: String,
    summary: String?,
    onShowWholeSubjectClick: () -> Unit,
    onToggleArticlesClick: () -> Unit,
    onArticleClick: (ThulurThreadArticleData) -> Unit,
    areArticlesVisible: Boolean,
    articles: List<ThulurThreadArticleData>,
    leadingLaneWidth: Dp,
    contentStartPadding: Dp,
    desktopScrollCoordinator: DesktopScrollCoordinator,
    moreArticlesButton: (@Composable () -> Unit)?,
    modifier: Modifier = Modifier,
) {
}
