package com.example.thulur.presentation.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.thulur.domain.usecase.SendGeneralChatMessageUseCase
import com.example.thulur.domain.usecase.SendThreadChatMessageUseCase
import com.example.thulur.presentation.router.ChatMode
import kotlinx.coroutines.flow.StateFlow

// SKELETON (section I)
internal data class ChatUiState(
    val title: String,
    val messages: List<ChatMessage> = emptyList(),
    val inputValue: String = "",
)

internal fun previewChatUiState(): ChatUiState = TODO()

class ChatViewModel(
    private val title: String,
    private val mode: ChatMode,
    private val sendGeneralChatMessage: SendGeneralChatMessageUseCase,
    private val sendThreadChatMessage: SendThreadChatMessageUseCase,
) : ScreenModel {
    internal val uiState: StateFlow<ChatUiState> = TODO()
    fun onInputValueChange(value: String): Unit = TODO()
    fun onSendClick(): Unit = TODO()
}
