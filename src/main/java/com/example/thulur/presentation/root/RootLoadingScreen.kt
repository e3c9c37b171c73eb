/*
 * Fills the whole screen with the current theme's background and centres an accent-coloured
 * spinner. It has no state or callbacks, so it shows only until the caller composes something
 * else.
 */
package com.example.thulur.presentation.root

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.thulur.presentation.theme.ThulurTheme

/**
 * Shown while the root reads the stored theme and token.
 */
@Composable
fun RootLoadingScreen() {
    Box(
        modifier = Modifier.fillMaxSize().background(ThulurTheme.semanticColors.background),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = ThulurTheme.semanticColors.accent)
    }
}
