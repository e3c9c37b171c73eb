package com.example.thulur.presentation.root

import com.example.thulur.domain.model.UserSettings
import com.example.thulur.presentation.settings.toFeedScheduleValue
import com.example.thulur.presentation.settings.toNextFeedTimeLabel

/**
 * Successive waits in milliseconds between subscription retries, rising from 5 to 60 seconds.
 */
internal val SUBSCRIPTION_RETRY_DELAYS_MS = listOf(
    5_000L,
    15_000L,
    30_000L,
    60_000L
)

internal fun UserSettings.toNextFeedTimeLabel(): String {
    return toFeedScheduleValue(notificationsTime).toNextFeedTimeLabel()
}

// SKELETON (section E)
class AppRootScreenModel(
    private val secureTokenStore: com.example.thulur.domain.session.SecureTokenStore,
    private val themeStore: com.example.thulur.domain.theme.ThemeStore,
    private val getUserSettings: com.example.thulur.domain.usecase.GetUserSettingsUseCase,
    private val getCurrentUser: com.example.thulur.domain.usecase.GetCurrentUserUseCase,
) : cafe.adriel.voyager.core.model.ScreenModel {
    internal val uiState: kotlinx.coroutines.flow.StateFlow<AppRootUiState> = TODO()
    fun updateTheme(themeMode: com.example.thulur.presentation.theme.ThemeMode): Unit = TODO()
    fun updateNextFeedTimeLabel(label: String?): Unit = TODO()
    fun updateLanguage(languageCode: String): Unit = TODO()
    /** Called once the sign-in has stored its token: the root becomes Ready with a new session. */
    fun onSignedIn(): Unit = TODO()
}
