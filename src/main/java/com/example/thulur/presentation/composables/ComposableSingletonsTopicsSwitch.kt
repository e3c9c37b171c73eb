/*
 * Preview content for the topics switch: a switch with a fixed value on a slate background,
 * wrapped in the light theme. The themed wrapper is the entry to use, because the content reads
 * ThulurTheme colours that the wrapper supplies.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

@Stable
internal val topicsSwitchPreviewContent: @Composable () -> Unit = @Composable {
    // Background comes before padding, so the slate color also fills the 16dp margin; the color
    // resolves from the light theme wrapper below.
    Box(
        modifier = Modifier
            .background(color = ThulurTheme.colors.slate.s100)
            .padding(16.dp)
    ) {
        // The value is fixed and onValueChange is empty, so tapping never switches views.
        TopicsSwitch(
            value = TopicsViewMode.TopicsAndArticles,
            onValueChange = {  }
        )
    }
}

// Wraps the topics switch in the light theme
@Stable
internal val themedTopicsSwitchPreview: @Composable () -> Unit = @Composable {
    // The same content lambda object is passed through, so both preview entries draw one
    // definition.
    ThulurTheme(ThemeMode.Light, topicsSwitchPreviewContent)
}
