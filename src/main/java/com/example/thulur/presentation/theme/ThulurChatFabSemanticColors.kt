/*
 * Holds the chat FAB's container and content colors, with a separate pair for the disabled state.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ThulurChatFabSemanticColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color
)
