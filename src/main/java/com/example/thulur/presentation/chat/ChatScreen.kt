package com.example.thulur.presentation.chat

import androidx.compose.runtime.Composable
import com.example.thulur.presentation.chat.markdown.ChatMarkdownLink

// SKELETON (section I)
@Composable
internal fun ChatScreen(
    state: ChatUiState,
    onBackClick: () -> Unit,
    onInputValueChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onArticleLinkClick: (ChatMessage.Assistant, ChatMarkdownLink) -> Unit,
) {
}
