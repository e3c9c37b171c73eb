/*
 * Backs the settings screen: one MutableStateFlow holds SettingsUiState for all three sections,
 * and a buffered channel carries error messages out as one-shot snack bar events. Loading starts
 * from init, with the account, feed and app-value loads running as parallel coroutines in
 * screenModelScope. Each load writes only its own part of the state through update. User actions
 * change the state at once and then send their request, and app-value changes stay in the state
 * even when their save fails.
 */
package com.example.thulur.presentation.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.CurrentUser
import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.model.PatchUserSettings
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
import com.example.thulur.presentation.toApiLanguageCode
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the account, the feeds and the app values when created; changes to the app values are
 * saved to the server at once, except the theme, which the router hands to the root model. Errors
 * reach the screen as snack bar events.
 */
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
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState
    /**
     * Buffered, so send usually returns at once and events sent before the screen collects wait in
     * the buffer; receiveAsFlow hands each event to a single collector.
     */
    private val _snackBarEvents = Channel<SettingsSnackBarEvent>(Channel.BUFFERED)
    val snackBarEvents: Flow<SettingsSnackBarEvent> = _snackBarEvents.receiveAsFlow()

    init {
        // Runs on creation, so the first load starts as soon as the screen model exists.
        retryLoad()
    }

    /**
     * These wrappers turn any thrown exception into a failed Result, so callers combine outcomes
     * instead of catching.
     */
    private suspend fun getCurrentUserResult(): Result<CurrentUser> = runCatching { getCurrentUser() }
    private suspend fun getAuthSessionsResult(): Result<List<AuthSession>> = runCatching { getAuthSessions() }
    private suspend fun getAllFeedsResult(): Result<List<Feed>> = runCatching { getAllFeeds() }
    private suspend fun getFollowedFeedsResult(): Result<List<Feed>> = runCatching { getFollowedFeeds() }

    /** Reloads the account, the feeds and the app values, concurrently. */
    fun retryLoad() {
        // Feeds are not marked here because loadFeeds raises its own isLoading flag.
        _uiState.update {
            it.copy(
                accountState = it.accountState.copy(isLoading = true),
                appState = it.appState.copy(isLoading = true),
            )
        }
        // The three loads run concurrently under one parent coroutine, and each updates its own
        // part of the state when done.
        screenModelScope.launch {
            launch { loadAccountData() }
            launch { loadFeeds() }
            launch { loadAppValues() }
        }
    }

    fun onSectionSelected(section: SettingsSection) {
        _uiState.update { it.copy(section = section) }
    }

    /**
     * The session shows as terminating until the server answers; it then leaves the list. Once this
     * device's own session has ended, the sessions are read again: the server refuses the token, and
     * the app returns to sign-in.
     */
    fun onTerminateSessionClick(sessionId: String) {
        // Read before the request, so it reflects the list as it was when clicked.
        val isCurrent = _uiState.value.accountState.sessions.any { it.id == sessionId && it.isCurrent }
        markTerminating(sessionId, true)
        screenModelScope.launch {
            runCatching { terminateAuthSession(sessionId) }
                .onSuccess {
                    _uiState.update { state ->
                        val sessions = state.accountState.sessions.filterNot { it.id == sessionId }
                        state.copy(accountState = state.accountState.copy(sessions = sessions))
                    }
                    // The result is discarded; the call is made only for the server's reaction
                    // described above.
                    if (isCurrent) getAuthSessionsResult()
                }
                .onFailure {
                    markTerminating(sessionId, false)
                    sendError(it)
                }
        }
    }

    fun retryFeedsLoad() {
        screenModelScope.launch { loadFeeds() }
    }

    fun onFeedSearchQueryChanged(query: String) {
        // Only the query is stored; shownFollowedFeeds and shownUnfollowedFeeds filter on each
        // read.
        _uiState.update { it.copy(feedsState = it.feedsState.copy(searchQuery = query)) }
    }

    fun onFollowFeedClick(identifier: String) = changeFollowing { followFeed(identifier) }

    fun onUnfollowFeedClick(feedId: String) = changeFollowing { unfollowFeed(feedId) }

    /**
     * Changes the state only: no PatchUserSettings is sent for the theme.
     */
    fun onThemeSelected(themeMode: ThemeMode) = updateValues { it.copy(theme = themeMode) }

    fun onLanguageSelected(language: String) {
        updateValues { it.copy(language = language) }
        // The value is stored as given; only the request converts it with toApiLanguageCode.
        save(PatchUserSettings(language = language.toApiLanguageCode()))
    }

    fun onSuggestionsOutsideChanged(enabled: Boolean) {
        updateValues { it.copy(suggestionsOutside = enabled) }
        save(PatchUserSettings(suggestionsOutside = enabled))
    }

    fun onFeedScheduleChanged(hour: Int, minute: Int) {
        // Example: 7 and 5 are stored and then sent as "07:05".
        val schedule = FeedScheduleValue(hour, minute)
        updateValues { it.copy(feedSchedule = schedule) }
        save(PatchUserSettings(notificationsTime = schedule.toApiTime()))
    }

    private suspend fun loadAccountData() = coroutineScope {
        // Both requests start before either is awaited, so they run concurrently.
        val currentUserDeferred = async { getCurrentUserResult() }
        val sessionsDeferred = async { getAuthSessionsResult() }
        val currentUserResult = currentUserDeferred.await()
        val sessionsResult = sessionsDeferred.await()
        // A user-load error wins over a sessions error; only one message is shown.
        val errorMessage = currentUserResult.exceptionOrNull()?.message
            ?: sessionsResult.exceptionOrNull()?.message

        // Captured inside update and sent after it, since send suspends and update may rerun its
        // lambda.
        var eventToSend: SettingsSnackBarEvent? = null

        _uiState.update { state ->
            val sessions = sessionsResult.getOrNull()
                ?.map { session -> session.toSettingsSessionState() }
                ?: emptyList()

            // Both branches keep whatever loaded; a failed part gives a null email or empty
            // sessions.
            if (errorMessage == null) {
                // Also reached when a failure's exception has no message, since errorMessage takes
                // only .message. That failure then shows as a null email or empty sessions, with
                // no snack bar.
                state.copy(
                    accountState = state.accountState.copy(
                        currentUserEmail = currentUserResult.getOrNull()?.email,
                        sessions = sessions,
                        isLoading = false
                    )
                )
            } else {
                state.copy(
                    accountState = state.accountState.copy(
                        isLoading = false,
                        currentUserEmail = currentUserResult.getOrNull()?.email,
                        sessions = sessions,
                    )
                ).also {
                    eventToSend = SettingsSnackBarEvent.Error(errorMessage)
                }
            }
        }
        eventToSend?.let { _snackBarEvents.send(it) }
    }

    /** Followed and all feeds load concurrently; whatever fails keeps its previous list. */
    private suspend fun loadFeeds() = coroutineScope {
        // Clearing errorMessage here hides a previous error while the reload runs.
        _uiState.update { it.copy(feedsState = it.feedsState.copy(isLoading = true, errorMessage = null)) }
        // Each passes its Result through, so failures reach this function unthrown.
        val followedDeferred = async { getFollowedFeedsResult() }
        val allDeferred = async { getAllFeedsResult() }
        val followed = followedDeferred.await()
        val all = allDeferred.await()
        // A followed-feeds error wins when both fail, and only that error is reported.
        val error = followed.exceptionOrNull() ?: all.exceptionOrNull()
        _uiState.update { state ->
            state.copy(
                feedsState = state.feedsState.copy(
                    followedFeeds = followed.getOrDefault(state.feedsState.followedFeeds),
                    allFeeds = all.getOrDefault(state.feedsState.allFeeds),
                    isLoading = false,
                    errorMessage = error?.toMessage(),
                ),
            )
        }
        // The error goes both into feedsState, where the section shows it with Retry, and out as a
        // snack bar.
        error?.let { sendError(it) }
    }

    /** A failed settings read keeps the current values; the theme always comes from the store. */
    private suspend fun loadAppValues() {
        // A null or false stored flag both give Light.
        val theme = if (themeStore.readDarkMode() == true) ThemeMode.Dark else ThemeMode.Light
        val settings = runCatching { getUserSettings() }
        _uiState.update { state ->
            val values = settings.getOrNull()?.let {
                // Positional, in the constructor's order: theme, schedule, language,
                // suggestionsOutside.
                SettingsAppValues(theme, toFeedScheduleValue(it.notificationsTime), it.language, it.suggestionsOutside)
            } ?: state.appState.values.copy(theme = theme)
            // isLoading ends in every case, so the controls appear even after a failed read.
            state.copy(appState = SettingsAppState(values, isLoading = false))
        }
        settings.exceptionOrNull()?.let { sendError(it) }
    }

    /** Runs the follow or unfollow call, then reloads the followed feeds. */
    private fun changeFollowing(call: suspend () -> Unit) {
        // A failed call sends its error and returns before reloading. On success only the followed
        // list is read again, and because shownUnfollowedFeeds excludes followed ids, the feed
        // moves between the two lists.
        screenModelScope.launch {
            runCatching { call() }.onFailure {
                sendError(it)
                return@launch
            }
            getFollowedFeedsResult()
                .onSuccess { feeds -> _uiState.update { it.copy(feedsState = it.feedsState.copy(followedFeeds = feeds)) } }
                .onFailure { sendError(it) }
        }
    }

    private fun save(update: PatchUserSettings) {
        // Fire and forget: each change launches its own request, so quick successive changes are
        // not ordered against each other.
        screenModelScope.launch { runCatching { patchUserSettings(update) }.onFailure { sendError(it) } }
    }

    private fun updateValues(transform: (SettingsAppValues) -> SettingsAppValues) {
        // Changes only the state; callers that must persist a value call save separately.
        _uiState.update { it.copy(appState = it.appState.copy(values = transform(it.appState.values))) }
    }

    private fun markTerminating(sessionId: String, isTerminating: Boolean) {
        // An id that is not in the list leaves every session unchanged.
        _uiState.update { state ->
            val sessions = state.accountState.sessions.map {
                if (it.id == sessionId) it.copy(isTerminating = isTerminating) else it
            }
            state.copy(accountState = state.accountState.copy(sessions = sessions))
        }
    }

    private suspend fun sendError(error: Throwable) {
        // Suspends only when the channel's buffer is full.
        _snackBarEvents.send(SettingsSnackBarEvent.Error(error.toMessage()))
    }

    /**
     * When there is no message, falls back to toString, which names the exception class.
     */
    private fun Throwable.toMessage(): String = message ?: toString()
}
