package com.example.thulur.presentation.settings

import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.Feed
import com.example.thulur.presentation.theme.ThemeMode

// SKELETON (section J): shapes the router reads are settled; the rest is to be completed.
data class FeedScheduleValue(val hour: Int, val minute: Int)

fun toFeedScheduleValue(notificationsTime: String?): FeedScheduleValue = TODO()

fun FeedScheduleValue.toNextFeedTimeLabel(): String = TODO()

enum class SettingsSection { Account, Feeds, App }

data class SettingsAppValues(
    val theme: ThemeMode = ThemeMode.Light,
    val feedSchedule: FeedScheduleValue = FeedScheduleValue(8, 0),
    val language: String = "en",
    val suggestionsOutside: Boolean = false,
)

data class SettingsAppState(val values: SettingsAppValues = SettingsAppValues())

data class SettingsSessionState(
    val id: String,
    val title: String,
    val clientLabel: String,
    val metaLabel: String,
    val isCurrent: Boolean,
    val isTerminating: Boolean = false,
)

fun AuthSession.toSettingsSessionState(): SettingsSessionState = TODO()

data class SettingsAccountState(
    val currentUserEmail: String? = null,
    val sessions: List<SettingsSessionState> = emptyList(),
    val isLoading: Boolean = true,
)

data class SettingsFeedsState(
    val followedFeeds: List<Feed> = emptyList(),
    val allFeeds: List<Feed> = emptyList(),
    val searchQuery: String = "",
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)

data class SettingsUiState(
    val section: SettingsSection = SettingsSection.Account,
    val appState: SettingsAppState = SettingsAppState(),
    val accountState: SettingsAccountState = SettingsAccountState(),
    val feedsState: SettingsFeedsState = SettingsFeedsState(),
)

sealed interface SettingsSnackBarEvent {
    data class Error(val message: String) : SettingsSnackBarEvent
}
