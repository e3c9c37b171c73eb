/*
 * Shows the chat for one session as a Voyager screen, backed by a Koin-provided ChatViewModel
 * built from the title and mode. The collected UI state goes to the chat composable, and input,
 * send and back events go to the view model or navigator. An article link click resolves a reader
 * target from the link and that assistant message's article ids, then pushes an
 * ArticleReaderScreen for the same session.
 */
package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.thulur.presentation.chat.ChatMessage
import com.example.thulur.presentation.chat.ChatViewModel
import com.example.thulur.presentation.chat.markdown.ChatMarkdownLink
import com.example.thulur.presentation.chat.resolveChatArticleReaderTarget
import org.koin.core.parameter.parametersOf

data class ChatScreen(
	private val sessionInstanceId: Int,
	/** A new value forces a new ChatViewModel for this session. */
	private val openId: Int,
	private val title: String,
	private val mode: ChatMode,
) : Screen {
	/**
	 * Voyager scopes screen models by this key, so screens with equal session and open ids share
	 * one ChatViewModel.
	 */
	override val key: String = chatScreenKey(sessionInstanceId, openId)

	@Composable
	override fun Content() {
		val navigator = LocalNavigator.currentOrThrow
		val screenModel = koinScreenModel<ChatViewModel> {
			// These parameters apply only when the model is first created for this key;
			// recompositions reuse that model.
			parametersOf(title, mode)
		}
		val uiState by screenModel.uiState.collectAsState()
		// Fully qualified because this class is also named ChatScreen.
		com.example.thulur.presentation.chat.ChatScreen(
			state = uiState,
			onBackClick = { navigator.pop() },
			onInputValueChange = screenModel::onInputValueChange,
			onSendClick = screenModel::onSendClick,
			onArticleLinkClick = { assistant: ChatMessage.Assistant, link: ChatMarkdownLink ->
				val target = resolveChatArticleReaderTarget(link, assistant.articleIds)
				navigator.push(
					ArticleReaderScreen(
						sessionInstanceId,
						target.title,
						target.url,
						target.launchMode,
					),
				)
			},
		)
	}
}
