/*
 * The kinds of snack bar message: default, error and success.
 */
package com.example.thulur.presentation.composables

enum class ThulurSnackBarState {
    Default,
    Error,
    Success,
}
