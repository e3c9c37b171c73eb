/*
 * Holds one preview setup for ThulurTimeSelector per theme mode. Each preview property wraps its
 * content lambda in ThulurTheme. Each content lambda places the selector in a padded, backgrounded
 * Box with a fixed start time and a change callback that discards its values.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

// Light and dark preview content for ThulurTimeSelector.
object ComposableSingletonsThulurTimeSelector {
    /**
     * Reads lightPreviewContent only when invoked, so it does not matter that that property is
     * declared below.
     */
    internal val lightPreview: @Composable () -> Unit = {
        ThulurTheme(ThemeMode.Light,
            lightPreviewContent
        )

    }

    internal val lightPreviewContent: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .background(color = Color.White)
                    .padding(thulurDp(24)),
                contentAlignment = Alignment.TopStart
            ) {
                // Starts at 8:45, and the empty callback ignores the hour and minute it receives.
                ThulurTimeSelector(
                    initialHour = 8,
                    initialMinute = 45,
                    onTimeChanged = { _, _ -> }
                )
            }
    }

    internal val darkPreview: @Composable () -> Unit = {
        ThulurTheme(ThemeMode.Dark,
            darkPreviewContent
        )
    }

    /**
     * Unlike the light content's fixed white, this background is read from ThulurTheme.colors, so
     * it depends on the enclosing theme, here the Dark one that darkPreview sets.
     */
    internal val darkPreviewContent: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .background(color = ThulurTheme.colors.slate.s950)
                    .padding(thulurDp(24)),
                contentAlignment = Alignment.TopStart
            ) {
                ThulurTimeSelector(
                    initialHour = 22,
                    initialMinute = 5,
                    onTimeChanged = { _, _ -> }
                )
            }
    }
}
