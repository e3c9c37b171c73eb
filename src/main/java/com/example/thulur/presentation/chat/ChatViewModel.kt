/*
 * Keeps one chat's messages and input, and sends each question through the general or thread use
 * case, as the ChatMode picks. A send appends the question and a pending bubble, then clears the
 * input. When the call returns, the pending bubble is replaced by the answer or by an error
 * bubble. A pending bubble at the end of the list means a send is in flight.
 */
package com.example.thulur.presentation.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.usecase.SendGeneralChatMessageUseCase
import com.example.thulur.domain.usecase.SendThreadChatMessageUseCase
import com.example.thulur.presentation.router.ChatMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal data class ChatUiState(
    val title: String,
    val messages: List<ChatMessage> = emptyList(),
    val inputValue: String = "",
) {
    /** Only one question is in flight at a time; its pending bubble is the last message. */
    val isSending: Boolean get() = messages.lastOrNull() == ChatMessage.AssistantPending
}

/**
 * Sample state for previews: a question, a markdown answer with a link, a second question awaiting
 * its reply, and unsent input.
 */
internal fun previewChatUiState(): ChatUiState = ChatUiState(
    title = "15/May/26",
    messages = listOf(
        ChatMessage.User("What happened with the energy prices?"),
        ChatMessage.Assistant(
            markdown = "Prices **fell** for the *third* week:\n\n" +
                "- Gas futures are down 4%\n- See [Markets close lower](https://example.com/markets)",
            articleIds = listOf("article-1"),
        ),
        ChatMessage.User("And the `EU` response?"),
        ChatMessage.AssistantPending,
    ),
    inputValue = "Thanks",
)

class ChatViewModel(
    title: String,
    private val mode: ChatMode,
    private val sendGeneralChatMessage: SendGeneralChatMessageUseCase,
    private val sendThreadChatMessage: SendThreadChatMessageUseCase,
) : ScreenModel {
    private val _uiState = MutableStateFlow(ChatUiState(title = title))
    internal val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    fun onInputValueChange(value: String) {
        _uiState.update { it.copy(inputValue = value) }
    }

    /**
     * Sends the trimmed input. A blank input, or a send while a reply is pending, does nothing.
     */
    fun onSendClick() {
        // With no reply pending, "  hi " sends "hi", while input of only spaces trims to empty and
        // sends nothing.
        val state = _uiState.value
        val message = state.inputValue.trim()
        if (message.isEmpty() || state.isSending) return
        // Both bubbles are added in one update, so isSending is true as soon as the input clears.
        _uiState.update {
            it.copy(
                messages = it.messages + ChatMessage.User(message) + ChatMessage.AssistantPending,
                inputValue = "",
            )
        }
        screenModelScope.launch {
            // A failure becomes an assistant bubble flagged isError, carrying the exception's
            // message or a fixed fallback.
            val answer = runCatching {
                when (mode) {
                    ChatMode.General -> sendGeneralChatMessage(message)
                    is ChatMode.Thread -> sendThreadChatMessage(mode.threadId, message)
                }
            }.fold(
                onSuccess = { ChatMessage.Assistant(it.response, it.articleIds) },
                onFailure = { ChatMessage.Assistant(it.message ?: "The assistant could not answer.", isError = true) },
            )
            // The pending bubble is still the last message: no other send starts until it is replaced.
            _uiState.update { it.copy(messages = it.messages.dropLast(1) + answer) }
        }
    }
}
