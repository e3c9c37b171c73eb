/*
 * Three root states: Loading until stored theme and token are read, then Unready for sign-in or
 * Ready for a session.
 */
package com.example.thulur.presentation.root

import com.example.thulur.presentation.DEFAULT_APP_LANGUAGE_CODE
import com.example.thulur.presentation.theme.ThemeMode

internal sealed interface AppRootUiState {
    data object Loading : AppRootUiState

    data class Unready(
        val themeMode: ThemeMode = ThemeMode.Light
    ) : AppRootUiState

    /**
     * A fresh sessionInstanceId on each sign-in keeps Ready values from different sessions
     * unequal.
     */
    data class Ready(
        val sessionInstanceId: Int,
        val themeMode: ThemeMode = ThemeMode.Light,
        val subscriptionTier: AppSubscriptionTier = AppSubscriptionTier.Unknown,
        val nextFeedTimeLabel: String? = null,
        val appLanguageCode: String = DEFAULT_APP_LANGUAGE_CODE
    ) : AppRootUiState
}
