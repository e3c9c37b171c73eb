/*
 * Builds the router's composable content: routerContent collects the root screen model's UI state
 * for a Navigator, derives a theme mode and a navigation state, resets the stack when that state
 * changes, and renders the top screen through currentScreenContent inside ThulurTheme.
 */
package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import com.example.thulur.presentation.theme.ThulurTheme

internal object ComposableSingletonsAppRouter {
    internal val currentScreenContent: @Composable () -> Unit = @Composable {
        CurrentScreen()
    }

    internal val routerContent: @Composable (Navigator) -> Unit = @Composable { navigator ->
        val rootState by rememberAppRootScreenModel(navigator)
            .uiState
            .collectAsState()
        val themeMode = rootState.themeMode()
        val navigationState = rootState.navigationState()

        // Rebuilds the navigator stack whenever the resolved navigation state changes.
        LaunchedEffect(navigationState) {
            // replaceAll leaves a single screen, so back navigation cannot return to the screen
            // shown before the state changed.
            navigator.replaceAll(navigationState.toScreen())
        }

        ThulurTheme(
            themeMode = themeMode,
            content = currentScreenContent
        )
    }
}
