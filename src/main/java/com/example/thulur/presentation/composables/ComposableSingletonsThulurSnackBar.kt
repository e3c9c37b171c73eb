/*
 * Holds composable lambdas as shared values for the snackbar code: a close icon and a preview of
 * sample snackbars. themedSnackBarsPreview is the preview's entry point. It wraps
 * snackBarsPreviewContent in ThulurTheme in light mode. The content then stacks three
 * ThulurSnackBar samples in a padded column.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

/**
 * Each member is a val, so each lambda is created once, when the object is first used, and the
 * same instance is returned on every read.
 */
internal object ComposableSingletonsThulurSnackBar {

    internal val closeIcon: @Composable () -> Unit =
        @Composable {
            Icon(Icons.Outlined.Close, contentDescription = null)
        }

    internal val snackBarsPreviewContent: @Composable () -> Unit =
        @Composable {
            // This reads ThulurTheme.colors, so it has to run inside ThulurTheme. themedSnackBarsPreview
            // wraps it in the light-mode theme.
            Column(
                modifier =
                    Modifier
                        .background(color = ThulurTheme.colors.slate.s100)
                        .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Only this sample passes onAction and actionText. The Error and Success calls
                // leave them out, which compiles only because ThulurSnackBar gives those
                // parameters default values.
                ThulurSnackBar(
                    message = "This is a default snackbar message",
                    state = ThulurSnackBarState.Default,
                    onAction = {},
                    actionText = "Undo",
                )
                ThulurSnackBar(
                    message = "Something went wrong, please try again",
                    state = ThulurSnackBarState.Error,
                )
                ThulurSnackBar(
                    message = "Changes saved successfully",
                    state = ThulurSnackBarState.Success,
                )
            }
        }

    internal val themedSnackBarsPreview: @Composable () -> Unit =
        @Composable { ThulurTheme(themeMode = ThemeMode.Light) { snackBarsPreviewContent() } }
}
