package com.example.thulur.presentation.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

internal class SettingsViewModelLoadAccountData2(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun CoroutineScope.invoke() {
        // Both requests start before either is awaited, so they run concurrently.
        val currentUserDeferred = async { viewModel.getCurrentUserResult() }
        val sessionsDeferred = async { viewModel.getAuthSessionsResult() }
        val currentUserResult = currentUserDeferred.await()
        val sessionsResult = sessionsDeferred.await()
        // A user-load error wins over a sessions error; only one message is shown.
        val errorMessage = currentUserResult.exceptionOrNull()?.message
            ?: sessionsResult.exceptionOrNull()?.message

        // Captured inside update and sent after it, since send suspends and update may rerun its
        // lambda.
        var eventToSend: SettingsSnackBarEvent? = null

        viewModel._uiState.update { state ->
            val sessions = sessionsResult.getOrNull()
                ?.map { session -> session.toSettingsSessionState() }
                ?: emptyList()

            // Both branches keep whatever loaded; a failed part gives a null email or empty
            // sessions.
            if (errorMessage == null) {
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
        eventToSend?.let { viewModel._snackBarEvents.send(it) }
    }
}
