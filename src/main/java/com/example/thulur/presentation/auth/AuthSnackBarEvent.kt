/*
 * Error is the only auth snackbar event and carries the message text to show.
 */
package com.example.thulur.presentation.auth

sealed class AuthSnackBarEvent {
    data class Error(val message: String) : AuthSnackBarEvent()
}
