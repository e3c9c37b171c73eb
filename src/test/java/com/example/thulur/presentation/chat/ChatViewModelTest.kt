/*
 * Tests ChatViewModel against a mock server that echoes the question back as a markdown link to
 * the request path, so each reply shows which endpoint was called. The server also attaches an
 * article id built from the question. Sending trims the input, adds the user message and a pending
 * assistant bubble, clears the input, and sets isSending until the reply arrives.
 */
package com.example.thulur.presentation.chat

import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.domain.usecase.SendGeneralChatMessageUseCase
import com.example.thulur.domain.usecase.SendThreadChatMessageUseCase
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.json
import com.example.thulur.presentation.router.ChatMode
import com.example.thulur.presentation.testApi
import com.example.thulur.presentation.testRepository
import io.ktor.client.engine.mock.respondError
import io.ktor.client.engine.mock.toByteArray
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest

class ChatViewModelTest : MainDispatcherTest() {
    /** Answers the question as a link to the requested path; "fail" fails. */
    private fun viewModel(mode: ChatMode): ChatViewModel {
        val api = testApi(InMemorySecureTokenStore()) { request ->
            val message = request.body.toByteArray().decodeToString().substringAfter(":\"").substringBefore('"')
            // return@testApi leaves the handler lambda with a 500 response instead of building a
            // reply.
            if (message == "fail") return@testApi respondError(HttpStatusCode.InternalServerError)
            json("""{"response":"[$message](${request.url.encodedPath})","article_ids":["id-$message"]}""")
        }
        val repository = testRepository(api)
        return ChatViewModel(
            "Today", mode, SendGeneralChatMessageUseCase(repository), SendThreadChatMessageUseCase(repository),
        )
    }

    private suspend fun ChatViewModel.ask(text: String): List<ChatMessage> {
        onInputValueChange(text)
        onSendClick()
        // Waits for the first state that is not sending. For blank input nothing is sent and
        // isSending stays false, so this returns the unchanged list at once.
        return uiState.first { !it.isSending }.messages
    }

    @Test
    fun `general chat shows the question, a pending bubble, then the reply`() = runTest {
        val chat = viewModel(ChatMode.General)
        chat.onInputValueChange("  energy ")
        chat.onSendClick()
        // Right after onSendClick, before the request has run, the list already holds the trimmed
        // question and the pending bubble.
        assertEquals(listOf(ChatMessage.User("energy"), ChatMessage.AssistantPending), chat.uiState.value.messages)
        assertEquals("", chat.uiState.value.inputValue)
        val reply = ChatMessage.Assistant("[energy](/users/me/chat)", listOf("id-energy"))
        assertEquals(reply, chat.uiState.first { !it.isSending }.messages.last())
    }

    @Test
    fun `thread chat asks about its own thread`() = runTest {
        val messages = viewModel(ChatMode.Thread("t7", "Elections")).ask("polls")
        assertEquals(ChatMessage.Assistant("[polls](/users/me/threads/t7/chat)", listOf("id-polls")), messages.last())
    }

    @Test
    fun `blank input sends nothing and a failed request leaves an error bubble`() = runTest {
        val chat = viewModel(ChatMode.General)
        assertEquals(emptyList(), chat.ask("  \n"))
        // A failed request ends with an Assistant message flagged isError as the last entry.
        assertEquals(true, (chat.ask("fail").last() as ChatMessage.Assistant).isError)
    }
}
