package com.example.thulur.presentation.dailyfeed

import androidx.compose.runtime.Composable
import com.example.thulur.domain.model.Article
import com.example.thulur.presentation.composables.ThulurThreadArticleData
import com.example.thulur.presentation.composables.TopicsViewMode
import kotlinx.datetime.LocalDate

// SKELETON (section F)
data class DailyFeedColors(val placeholder: Int = 0)

@Composable
fun dailyFeedColors(): DailyFeedColors = DailyFeedColors()

fun LocalDate.toTitleAppBarLabel(today: LocalDate): String = TODO()

fun LocalDate.toMoreArticlesDateLabel(): String = TODO()

internal fun Article.toThulurThreadArticleData(appLanguageCode: String): ThulurThreadArticleData = TODO()

@Composable
internal fun DailyFeedScreen(
    state: DailyFeedUiState,
    dailyFeedColors: DailyFeedColors,
    nextFeedTimeLabel: String?,
    settingsAppLanguageCode: String,
    onRetry: () -> Unit,
    onBackClick: () -> Unit,
    onForwardClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onChatOpen: () -> Unit,
    onTopicsViewModeChange: (TopicsViewMode) -> Unit,
    onThreadArticlesVisibilityToggle: (String) -> Unit,
    onTopicHistoryClick: (String, String) -> Unit,
    onMoreArticlesClick: (String, LocalDate) -> Unit,
    onArticleOpen: (ThulurThreadArticleData) -> Unit,
    onFeedScrollStateChange: (Int, Int) -> Unit,
    onFeedFocusConsumed: () -> Unit,
) {
}
