/*
 * Holds an article item's colors: link, image loading indicator, suggested badge content and
 * container, and the interaction container colors. It also holds one
 * ThulurArticleItemVariantSemanticColors each for the trash, default and important variants.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ThulurArticleItemSemanticColors(
    val linkColor: Color,
    val imageLoadingIndicatorColor: Color,
    val suggestedBadgeContainerColor: Color,
    val suggestedBadgeContentColor: Color,
    val interaction: ThulurArticleItemInteractionSemanticColors,
    val trash: ThulurArticleItemVariantSemanticColors,
    val default: ThulurArticleItemVariantSemanticColors,
    val important: ThulurArticleItemVariantSemanticColors,
)
