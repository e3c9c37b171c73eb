package com.example.thulur.presentation.chat

import com.example.thulur.data.repository.RemoteThulurApiRepository
import com.example.thulur.data.session.InMemoryReadArticlesCache
import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.di.thulurHttpClient
import com.example.thulur.domain.usecase.SendGeneralChatMessageUseCase
import com.example.thulur.domain.usecase.SendThreadChatMessageUseCase
import com.example.thulur.presentation.router.ChatMode
import com.example.thulur_api.ThulurApi
import com.example.thulur_api.config.ThulurApiConfig
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.respondError
import io.ktor.client.engine.mock.toByteArray
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class ChatViewModelTest {
    /** Answers the question as a link to the requested path; "fail" fails. */
    private fun viewModel(mode: ChatMode): ChatViewModel {
        val engine = MockEngine { request ->
            val message = request.body.toByteArray().decodeToString().substringAfter(":\"").substringBefore('"')
            if (message == "fail") return@MockEngine respondError(HttpStatusCode.InternalServerError)
            respond(
                """{"response":"[$message](${request.url.encodedPath})","article_ids":["id-$message"]}""",
                headers = headersOf(HttpHeaders.ContentType, "application/json"),
            )
        }
        val repository = RemoteThulurApiRepository(
            ThulurApi(thulurHttpClient(InMemorySecureTokenStore(), engine), ThulurApiConfig("http://stand.in", 5.seconds)),
            InMemoryReadArticlesCache(),
        )
        return ChatViewModel(
            "Today", mode, SendGeneralChatMessageUseCase(repository), SendThreadChatMessageUseCase(repository),
        )
    }

    private suspend fun ChatViewModel.ask(text: String): List<ChatMessage> {
        onInputValueChange(text)
        onSendClick()
        return uiState.first { !it.isSending }.messages
    }

    @BeforeTest
    fun setUp() = Dispatchers.setMain(StandardTestDispatcher())

    @AfterTest
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `general chat shows the question, a pending bubble, then the reply`() = runTest {
        val chat = viewModel(ChatMode.General)
        chat.onInputValueChange("  energy ")
        chat.onSendClick()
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
        assertEquals(true, (chat.ask("fail").last() as ChatMessage.Assistant).isError)
    }
}
