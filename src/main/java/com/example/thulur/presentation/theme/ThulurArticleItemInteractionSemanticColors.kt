/*
 * Holds an article item's container color for each of three interaction states: at rest, hovered
 * and pressed.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ThulurArticleItemInteractionSemanticColors(
    val restContainerColor: Color,
    val hoveredContainerColor: Color,
    val pressedContainerColor: Color,
)
