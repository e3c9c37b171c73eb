package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

/**
 * A single top-level value, so every use shares one lambda instance.
 */
@Suppress("ktlint:standard:class-naming", "ktlint:standard:function-naming")
@Stable
internal val lambda_99568742: @Composable () -> Unit = @Composable {
    // The click handler is empty and the padding is fixed at 16dp, so tapping the button does
    // nothing.
    ThulurChatFab(
        contentDescription = "Action",
        onClick = {  },
        modifier = Modifier.padding(16.dp)
    )
}

// Wraps the chat button in the light theme
@Suppress("ktlint:standard:class-naming", "ktlint:standard:function-naming")
@Stable
internal val lambda_1624025740: @Composable () -> Unit = @Composable {
    ThulurTheme(ThemeMode.Light, lambda_99568742)
}
