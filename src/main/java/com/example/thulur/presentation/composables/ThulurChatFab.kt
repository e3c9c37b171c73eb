/*
 * The floating chat button: a Material FloatingActionButton of thulurDp(64), coloured from the
 * theme's chat FAB colours, holding a thulurDp(28) chat bubble icon. The content description is
 * set on the icon, which is how screen readers name the button.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

/**
 * The round floating button that opens the chat.
 */
@Composable
fun ThulurChatFab(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = ThulurTheme.semanticColors.chatFab
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier.size(thulurDp(64)),
        backgroundColor = colors.containerColor,
        contentColor = colors.contentColor,
    ) {
        Icon(Icons.Outlined.ChatBubbleOutline, contentDescription, Modifier.size(thulurDp(28)))
    }
}
