/*
 * Holds the app bar's colors: container, back area, title and brand, plus a separate
 * ThulurButtonStateSemanticColors for each of its three buttons.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ThulurAppBarSemanticColors(
    val containerColor: Color,
    val backAreaColor: Color,
    val backButton: ThulurButtonStateSemanticColors,
    val forwardButton: ThulurButtonStateSemanticColors,
    val settingsButton: ThulurButtonStateSemanticColors,
    val titleColor: Color,
    val brandColor: Color,
)
