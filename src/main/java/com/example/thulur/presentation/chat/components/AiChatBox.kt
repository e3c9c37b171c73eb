/*
 * Draws one assistant chat message as a row: an icon tile on the left and a rounded bubble on the
 * right holding rendered markdown. One content color, picked from the chat screen's theme colors
 * by isError, tints both the icon and the text. Link taps inside the markdown go to the caller
 * through onLinkClick.
 */
package com.example.thulur.presentation.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.example.thulur.presentation.chat.markdown.ChatMarkdown
import com.example.thulur.presentation.chat.markdown.ChatMarkdownLink
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

@Composable
fun AiChatBox(
    markdown: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    onLinkClick: (ChatMarkdownLink) -> Unit = {},
) {
    val colors = ThulurTheme.semanticColors.chatScreen
    // Only the foreground color changes on error; the bubble background below stays
    // aiBubbleContainer either way.
    val contentColor = if (isError) colors.assistantErrorContent else colors.aiBubbleContent
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.thulurDp()),
        verticalAlignment = Alignment.Top,
    ) {
        // The 36dp tile centers a 28dp icon, leaving 4dp on each side.
        Box(
            modifier = Modifier
                .size(36.thulurDp())
                .clip(RoundedCornerShape(8.thulurDp())),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.AutoAwesome,
                contentDescription = null,
                modifier = Modifier.size(28.thulurDp()),
                tint = contentColor,
            )
        }
        // The top-start corner is 6dp against 18dp on the others, so the corner nearest the icon
        // is the sharpest.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 6.thulurDp(),
                        topEnd = 18.thulurDp(),
                        bottomEnd = 18.thulurDp(),
                        bottomStart = 18.thulurDp()
                    )
                )
                .background(colors.aiBubbleContainer)
                .padding(horizontal = 16.thulurDp(), vertical = 11.thulurDp()),
            contentAlignment = Alignment.TopStart,
        ) {
            ChatMarkdown(
                markdown = markdown,
                textColor = contentColor,
                onLinkClick = onLinkClick,
            )
        }
    }
}
