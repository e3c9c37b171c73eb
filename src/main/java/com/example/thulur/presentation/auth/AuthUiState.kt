/*
 * Holds the auth screen's email input and submitting flag, and derives the format-error and
 * continue-button states from them.
 */
package com.example.thulur.presentation.auth

data class AuthUiState(
    val email: String = "",
    val isSubmitting: Boolean = false
) {
    val isEmailFormatInvalid: Boolean
        get() {
            val normalizedEmail = email.trim()
            // Blank input is not flagged, so the format error appears only once non-space text
            // fails isValidAuthEmail.
            return normalizedEmail.isNotEmpty() && !isValidAuthEmail(normalizedEmail)
        }

    val isContinueEnabled: Boolean
        get() = !isSubmitting
}
