package com.example.thulur.presentation.auth

import androidx.compose.runtime.Composable

// SKELETON (section E)
fun isValidAuthEmail(email: String): Boolean = TODO()

@Composable
fun AuthScreen(
    state: AuthUiState,
    onEmailChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
}
