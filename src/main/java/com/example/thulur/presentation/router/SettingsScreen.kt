/*
 * Hosts the settings feature as a navigation screen: it gets the settings view model, renders the
 * settings UI from the model's state and handlers, and passes theme, next-feed-time label and
 * language changes up to the app root model. Error events from the model are collected and shown
 * as a snackbar over the content, with a new snackbar instance for each event.
 */
package com.example.thulur.presentation.router

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.thulur.presentation.toApiLanguageCode
import com.example.thulur.presentation.composables.ThulurSnackBar
import com.example.thulur.presentation.composables.ThulurSnackBarState
import com.example.thulur.presentation.settings.SettingsScreen
import com.example.thulur.presentation.settings.SettingsSnackBarEvent
import com.example.thulur.presentation.settings.SettingsViewModel
import com.example.thulur.presentation.settings.toNextFeedTimeLabel
import com.example.thulur.presentation.theme.thulurDp

/**
 * As a data class, two instances with equal sessionInstanceId compare equal, and the screen key is
 * built from that same id.
 */
data class SettingsScreen(private val sessionInstanceId: Int) : Screen {
    override val key: ScreenKey = settingsScreenKey(sessionInstanceId)

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val rootScreenModel = rememberAppRootScreenModel(navigator)
        val screenModel = koinScreenModel<SettingsViewModel>()
        val uiState by screenModel.uiState.collectAsState()

        // These start from the first collected state, so the first composition pushes nothing;
        // only later changes reach the root model.
        var prevTheme by remember { mutableStateOf(uiState.appState.values.theme) }
        var prevNextFeedTimeLabel by remember {
            mutableStateOf(uiState.appState.values.feedSchedule.toNextFeedTimeLabel())
        }
        var prevAppLanguageCode by remember {
            mutableStateOf(uiState.appState.values.language.toApiLanguageCode())
        }

        val currentTheme = uiState.appState.values.theme
        val currentNextFeedTimeLabel = uiState.appState.values.feedSchedule.toNextFeedTimeLabel()
        val currentAppLanguageCode = uiState.appState.values.language.toApiLanguageCode()

        // Push changed settings to the root model only when they differ from the last pushed values.
        SideEffect {
            // Each value is compared and stored on its own, so changing one setting pushes only
            // that setting. For example, if prevTheme is Dark and the user picks Light, this calls
            // updateTheme(Light) once and stores Light, and later recompositions see equal values
            // and skip the call.
            if (prevTheme != currentTheme) {
                rootScreenModel.updateTheme(currentTheme)
                prevTheme = currentTheme
            }
            if (prevNextFeedTimeLabel != currentNextFeedTimeLabel) {
                rootScreenModel.updateNextFeedTimeLabel(currentNextFeedTimeLabel)
                prevNextFeedTimeLabel = currentNextFeedTimeLabel
            }
            if (prevAppLanguageCode != currentAppLanguageCode) {
                rootScreenModel.updateLanguage(currentAppLanguageCode)
                prevAppLanguageCode = currentAppLanguageCode
            }
        }

        // snackBarId goes up by one for each event and is used as the key below. This gives every
        // event a fresh snackbar composition, even when the message repeats.
        var snackBarId by remember { mutableLongStateOf(0L) }
        var snackBarMessage by remember { mutableStateOf("") }
        // This turns true on the first event and is not set back to false anywhere in this code.
        var showSnackBar by remember { mutableStateOf(false) }

        // Keyed on screenModel, so collection runs for as long as this model instance and Content
        // stay composed, and it is cancelled when Content leaves composition.
        LaunchedEffect(screenModel) {
            screenModel.snackBarEvents.collect { event ->
                snackBarId += 1
                showSnackBar = true
                // Only Error events set a message here, and the snackbar below always uses the
                // Error state.
                when (event) {
                    is SettingsSnackBarEvent.Error -> {
                        snackBarMessage = event.message
                    }
                }
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Back pops this screen from the navigator, and every other callback goes straight to
            // a view model method.
            SettingsScreen(
                state = uiState,
                onBackClick = { navigator.pop() },
                onRetryClick = screenModel::retryLoad,
                onSectionSelected = screenModel::onSectionSelected,
                onTerminateSessionClick = screenModel::onTerminateSessionClick,
                onFeedListRetryClick = screenModel::retryFeedsLoad,
                onFeedSearchQueryChanged = screenModel::onFeedSearchQueryChanged,
                onFollowFeedClick = screenModel::onFollowFeedClick,
                onUnfollowFeedClick = screenModel::onUnfollowFeedClick,
                onThemeSelected = screenModel::onThemeSelected,
                onSelectedLanguageChange = screenModel::onLanguageSelected,
                onSuggestionsOutsideChanged = screenModel::onSuggestionsOutsideChanged,
                onFeedScheduleChanged = screenModel::onFeedScheduleChanged,
            )

            if (showSnackBar) {
                // A new key throws away the previous snackbar's composition state and builds a new
                // one with the latest message.
                key(snackBarId) {
                    ThulurSnackBar(
                        message = snackBarMessage,
                        modifier =
                            Modifier
                                .align(Alignment.BottomCenter)
                                .padding(horizontal = thulurDp(24), vertical = thulurDp(24)),
                        state = ThulurSnackBarState.Error,
                    )
                }
            }
        }
    }
}
