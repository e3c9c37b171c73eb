/*
 * Shows a chat as an app bar, a scrolling list of message bubbles and an input row, all drawn from
 * ChatUiState. Edits, sends, back presses and link clicks go out through callbacks. User bubbles,
 * assistant replies (with their links and error look) and the pending placeholder each get their
 * own layout. The input row sends on Enter or through the button, and the view model ignores blank
 * input or a send while a reply is pending.
 */
package com.example.thulur.presentation.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import com.example.thulur.presentation.chat.components.AiChatBox
import com.example.thulur.presentation.chat.components.UserChatBox
import com.example.thulur.presentation.chat.markdown.ChatMarkdownLink
import com.example.thulur.presentation.composables.ThulurAppBar
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp

@Composable
internal fun ChatScreen(
    state: ChatUiState,
    onBackClick: () -> Unit,
    onInputValueChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onArticleLinkClick: (ChatMessage.Assistant, ChatMarkdownLink) -> Unit,
) {
    val colors = ThulurTheme.semanticColors.chatScreen
    // Remembered, so the scroll position survives recomposition while messages change.
    val listState = rememberLazyListState()
    // Each new bubble, and the reply that replaces the pending one, brings the newest into view.
    LaunchedEffect(state.messages) {
        // The effect is keyed on the message list, so it restarts at every change; an empty chat
        // has nothing to scroll to.
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.lastIndex)
    }

    Column(modifier = Modifier.fillMaxSize().background(colors.contentBackground)) {
        ThulurAppBar(title = state.title, backLabel = "Back", onBackClick = onBackClick)
        // weight(1f) gives the list all the height the app bar and input row leave, which keeps
        // the input row at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 30.thulurDp(), vertical = 20.thulurDp()),
            verticalArrangement = Arrangement.spacedBy(16.thulurDp()),
        ) {
            // The bubbles leave a margin on the side opposite their speaker.
            items(state.messages) { message ->
                when (message) {
                    is ChatMessage.User -> UserChatBox(
                        message = message.text,
                        modifier = Modifier.fillMaxWidth().padding(start = 160.thulurDp()),
                    )

                    is ChatMessage.Assistant -> AiChatBox(
                        markdown = message.markdown,
                        modifier = Modifier.padding(end = 160.thulurDp()),
                        isError = message.isError,
                        onLinkClick = { link -> onArticleLinkClick(message, link) },
                    )

                    // The pending bubble is a plain "…" with no links, no error look and no end
                    // margin.
                    ChatMessage.AssistantPending -> AiChatBox(markdown = "…")
                }
            }
        }
        // The input row shares the same state, so its button tracks the pending reply shown above.
        ChatInputRow(state, onInputValueChange, onSendClick)
    }
}

@Composable
private fun ChatInputRow(
    state: ChatUiState,
    onInputValueChange: (String) -> Unit,
    onSendClick: () -> Unit,
) {
    val colors = ThulurTheme.semanticColors.chatScreen
    val fieldColors = colors.inputField
    // Remembered so the same source feeds both the text field and the focus read below.
    val interactionSource = remember { MutableInteractionSource() }
    // Switches the border between its focused and plain colors.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = thulurDefaultShape()

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 30.thulurDp(), vertical = 20.thulurDp()),
        horizontalArrangement = Arrangement.spacedBy(16.thulurDp()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BasicTextField(
            value = state.inputValue,
            onValueChange = onInputValueChange,
            // Enter sends instead of breaking the line.
            modifier = Modifier.weight(1f).onPreviewKeyEvent { event ->
                val isEnter = event.key == Key.Enter || event.key == Key.NumPadEnter
                // onSendClick runs even when the Send button is disabled; the view model then
                // ignores blank input or a send while a reply is pending.
                if (isEnter && event.type == KeyEventType.KeyDown) onSendClick()
                // Returning isEnter consumes both the key down and the key up, so Enter never
                // breaks a line; Shift+Enter sends too.
                isEnter
            },
            textStyle = ThulurTheme.semanticTypography.chatMarkdownBody.copy(color = fieldColors.textColor),
            cursorBrush = SolidColor(fieldColors.textColor),
            interactionSource = interactionSource,
            maxLines = 4,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .border(
                            width = 1.thulurDp(),
                            color = if (isFocused) fieldColors.focusedBorderColor else fieldColors.borderColor,
                            shape = shape,
                        )
                        .background(fieldColors.containerColor, shape)
                        .padding(horizontal = 16.thulurDp(), vertical = 12.thulurDp()),
                ) {
                    // The placeholder shows only while the input is empty and is drawn beneath the
                    // field.
                    if (state.inputValue.isEmpty()) {
                        BasicText(
                            text = "Ask about the news",
                            style = ThulurTheme.semanticTypography.chatMarkdownBody.copy(
                                color = fieldColors.placeholderColor,
                            ),
                        )
                    }
                    innerTextField()
                }
            },
        )
        // Enabled only for non-blank input with no reply pending, the same checks the view model
        // makes.
        ThulurButton(
            onClick = onSendClick,
            text = "Send",
            colors = colors.sendButton,
            enabled = state.inputValue.isNotBlank() && !state.isSending,
        )
    }
}
