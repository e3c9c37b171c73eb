/*
 * Draws the sign-in form from an AuthUiState and reports edits and submits through callbacks; it
 * keeps no state of its own. The field is disabled while a submit runs. When the state flags a bad
 * email format, the border changes color and an error line appears. Both the Go key and the button
 * call onSubmit. isValidAuthEmail is the format check the view model applies before sending.
 */
package com.example.thulur.presentation.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp

private val AUTH_EMAIL_REGEX = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s.]+$")

/** A plain local@domain.tld check. */
fun isValidAuthEmail(email: String): Boolean = AUTH_EMAIL_REGEX.matches(email)

/**
 * Sign-in: an email field and a continue button; the sign-in itself happens in the browser.
 */
@Composable
fun AuthScreen(
    state: AuthUiState,
    onEmailChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    val colors = ThulurTheme.semanticColors
    val typography = ThulurTheme.semanticTypography
    val fieldColors = colors.textField
    Box(
        modifier = Modifier.fillMaxSize().background(colors.background),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.width(thulurDp(440)),
            verticalArrangement = Arrangement.spacedBy(thulurDp(16)),
        ) {
            BasicText("Sign in", style = typography.screenTitle.copy(color = colors.onBackground))
            BasicText(
                "Your browser opens to finish signing in.",
                style = typography.body.copy(color = colors.onBackgroundMuted),
            )
            // The field is disabled while submitting, so the email cannot change during a sign-in.
            // The Go key submits without checking isContinueEnabled; AuthViewModel.onSubmit itself
            // ignores a malformed email or a second submit.
            BasicTextField(
                value = state.email,
                onValueChange = onEmailChange,
                enabled = !state.isSubmitting,
                singleLine = true,
                textStyle = typography.body.copy(color = fieldColors.textColor),
                cursorBrush = SolidColor(fieldColors.textColor),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = { onSubmit() }),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(fieldColors.containerColor, thulurDefaultShape())
                    .border(
                        thulurDp(1),
                        if (state.isEmailFormatInvalid) fieldColors.errorBorderColor else fieldColors.borderColor,
                        thulurDefaultShape(),
                    )
                    .padding(thulurDp(14)),
                decorationBox = { field ->
                    Box {
                        // The placeholder sits in the same Box as the field and shows only while
                        // the email is empty.
                        if (state.email.isEmpty()) {
                            BasicText("Email", style = typography.body.copy(color = fieldColors.placeholderColor))
                        }
                        // A decorationBox must call the inner field exactly once, or no editable
                        // text is drawn.
                        field()
                    }
                },
            )
            // The flag comes from the state; this screen does not run isValidAuthEmail itself.
            if (state.isEmailFormatInvalid) {
                BasicText(
                    "Enter a valid email address.",
                    style = typography.bodySmall.copy(color = colors.errorText),
                )
            }
            // Shows a loading state while the sign-in runs; whether it is enabled comes from the
            // state's isContinueEnabled.
            ThulurButton(
                onClick = onSubmit,
                text = "Continue",
                isLoading = state.isSubmitting,
                enabled = state.isContinueEnabled,
                fillMaxWidth = true,
            )
        }
    }
}
