package com.example.thulur.presentation.settings

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.CurrentUser
import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.theme.ThemeStore
import com.example.thulur.domain.usecase.FollowFeedUseCase
import com.example.thulur.domain.usecase.GetAllFeedsUseCase
import com.example.thulur.domain.usecase.GetAuthSessionsUseCase
import com.example.thulur.domain.usecase.GetCurrentUserUseCase
import com.example.thulur.domain.usecase.GetFollowedFeedsUseCase
import com.example.thulur.domain.usecase.GetUserSettingsUseCase
import com.example.thulur.domain.usecase.PatchUserSettingsUseCase
import com.example.thulur.domain.usecase.TerminateAuthSessionUseCase
import com.example.thulur.domain.usecase.UnfollowFeedUseCase
import com.example.thulur.presentation.theme.ThemeMode
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// SKELETON (section J)
class SettingsViewModel(
    private val getCurrentUser: GetCurrentUserUseCase,
    private val getAuthSessions: GetAuthSessionsUseCase,
    private val terminateAuthSession: TerminateAuthSessionUseCase,
    private val getAllFeeds: GetAllFeedsUseCase,
    private val getFollowedFeeds: GetFollowedFeedsUseCase,
    private val followFeed: FollowFeedUseCase,
    private val unfollowFeed: UnfollowFeedUseCase,
    private val getUserSettings: GetUserSettingsUseCase,
    private val patchUserSettings: PatchUserSettingsUseCase,
    private val themeStore: ThemeStore,
) : ScreenModel {
    internal val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState
    internal val _snackBarEvents = Channel<SettingsSnackBarEvent>(Channel.BUFFERED)
    val snackBarEvents: Flow<SettingsSnackBarEvent> = TODO()

    internal suspend fun getCurrentUserResult(): Result<CurrentUser> = TODO()
    internal suspend fun getAuthSessionsResult(): Result<List<AuthSession>> = TODO()
    internal suspend fun getAllFeedsResult(): Result<List<Feed>> = TODO()
    internal suspend fun getFollowedFeedsResult(): Result<List<Feed>> = TODO()

    fun retryLoad(): Unit = TODO()
    fun onSectionSelected(section: SettingsSection): Unit = TODO()
    fun onTerminateSessionClick(sessionId: String): Unit = TODO()
    fun retryFeedsLoad(): Unit = TODO()
    fun onFeedSearchQueryChanged(query: String): Unit = TODO()
    fun onFollowFeedClick(identifier: String): Unit = TODO()
    fun onUnfollowFeedClick(feedId: String): Unit = TODO()
    fun onThemeSelected(themeMode: ThemeMode): Unit = TODO()
    fun onLanguageSelected(language: String): Unit = TODO()
    fun onSuggestionsOutsideChanged(enabled: Boolean): Unit = TODO()
    fun onFeedScheduleChanged(hour: Int, minute: Int): Unit = TODO()
}
