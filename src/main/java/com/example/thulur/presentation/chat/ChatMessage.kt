/*
 * Models chat entries as user text, an assistant reply with markdown and article ids, or a pending
 * reply.
 */
package com.example.thulur.presentation.chat

internal sealed interface ChatMessage {
    data class User(
        val text: String,
    ) : ChatMessage

    data class Assistant(
        val markdown: String,
        val articleIds: List<String> = emptyList(),
        val isError: Boolean = false,
    ) : ChatMessage

    data object AssistantPending : ChatMessage
}
