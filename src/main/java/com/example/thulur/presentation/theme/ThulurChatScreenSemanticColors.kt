/*
 * Groups the chat screen's colors: background, user and AI bubble pairs, error and markdown
 * colors, and nested color sets for the input field and send button.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ThulurChatScreenSemanticColors(
    val contentBackground: Color,
    val userBubbleContainer: Color,
    val userBubbleContent: Color,
    val aiBubbleContainer: Color,
    val aiBubbleContent: Color,
    val assistantErrorContent: Color,
    val markdownLinkColor: Color,
    val markdownCodeBackground: Color,
    val inputField: ThulurTextFieldStateSemanticColors,
    val sendButton: ThulurButtonStateSemanticColors,
    val chatsLabelColor: Color
)
