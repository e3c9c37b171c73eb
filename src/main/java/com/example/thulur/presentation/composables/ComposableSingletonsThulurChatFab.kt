/*
 * Holds two stored composable lambdas, one drawing the chat button with a no-op click and 16dp
 * padding, the other passing that lambda to the light theme.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

@Stable
internal val chatFabPreviewContent: @Composable () -> Unit = @Composable {
    // The empty onClick lets the button render with no screen wiring behind it.
    ThulurChatFab(
        contentDescription = "Action",
        onClick = {  },
        modifier = Modifier.padding(16.dp)
    )
}

// Wraps the chat button in the light theme
@Stable
internal val themedChatFabPreview: @Composable () -> Unit = @Composable {
    // The lambda is passed as content rather than called here.
    ThulurTheme(ThemeMode.Light, chatFabPreviewContent)
}
