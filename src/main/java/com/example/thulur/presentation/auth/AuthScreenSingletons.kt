/*
 * Holds composable lambdas that render AuthScreen in two fixed states, empty and with an email
 * filled in, using no-op callbacks, plus themed variants that wrap each one in a light
 * ThulurTheme.
 */
package com.example.thulur.presentation.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

/**
 * Preview content for [AuthScreen], plain and wrapped in the light theme.
 */
object AuthScreenSingletons {
    // 1. Initial state
    val authScreenContent: @Composable () -> Unit = {
        AuthScreen(
            state = AuthUiState(),
            onEmailChange = remember { { _: String -> } },
            onSubmit = remember { { } }
        )
    }

    /**
     * Passes the plain lambda as the content, so any change to it shows here too.
     */
    val themedAuthScreenContent: @Composable () -> Unit = {
        ThulurTheme(themeMode = ThemeMode.Light, content = authScreenContent)
    }

    // 2. Filled email state
    val authScreenWithEmailContent: @Composable () -> Unit = {
        AuthScreen(
            state = AuthUiState(email = "hello@example.com"),
            onEmailChange = remember { { _: String -> } },
            onSubmit = remember { { } }
        )
    }

    /**
     * Wraps the filled-email lambda the same way, always in the light theme mode.
     */
    val themedAuthScreenWithEmailContent: @Composable () -> Unit = {
        ThulurTheme(themeMode = ThemeMode.Light, content = authScreenWithEmailContent)
    }
}
