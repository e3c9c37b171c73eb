/*
 * Renders one user chat message as right-aligned plain text inside a rounded, filled bubble,
 * taking its colors and text style from the theme's chat-screen values.
 */
package com.example.thulur.presentation.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

@Composable
fun UserChatBox(
    message: String,
    modifier: Modifier = Modifier,
) {
    val colors = ThulurTheme.semanticColors.chatScreen
    val type = ThulurTheme.semanticTypography
    // The caller's modifier sizes this row, and End arrangement pushes the bubble to its trailing
    // edge, so the bubble only shifts right if the row is wider than the bubble.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // Clip comes before background so the fill takes the rounded shape, and padding comes
        // after so the text sits inside the colored area; topEnd is 6 against 18 elsewhere,
        // leaving one tighter corner.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = thulurDp(18),
                        topEnd = thulurDp(6),
                        bottomStart = thulurDp(18),
                        bottomEnd = thulurDp(18),
                    ),
                )
                .background(colors.userBubbleContainer)
                .padding(
                    horizontal = thulurDp(16),
                    vertical = thulurDp(11),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            BasicText(
                text = message,
                style = type.chatMarkdownBody.copy(
                    color = colors.userBubbleContent,
                ),
            )
        }
    }
}
