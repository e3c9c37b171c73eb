package com.example.thulur.presentation.settings

import androidx.compose.runtime.Composable
import com.example.thulur.presentation.theme.ThemeMode

// SKELETON (section J)
@Composable
fun SettingsScreen(
    state: SettingsUiState,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onSectionSelected: (SettingsSection) -> Unit,
    onTerminateSessionClick: (String) -> Unit,
    onFeedListRetryClick: () -> Unit,
    onFeedSearchQueryChanged: (String) -> Unit,
    onFollowFeedClick: (String) -> Unit,
    onUnfollowFeedClick: (String) -> Unit,
    onThemeSelected: (ThemeMode) -> Unit,
    onSelectedLanguageChange: (String) -> Unit,
    onSuggestionsOutsideChanged: (Boolean) -> Unit,
    onFeedScheduleChanged: (Int, Int) -> Unit,
) {
}
