/*
 * Router screen for one thread's history, held as a data class of session, thread and anchor day.
 * It obtains a ThreadHistoryViewModel built from the thread id and name and passes its state to
 * the composable of the same name. Back pops this screen and articles open through the tracked
 * reader with this session's id. Each chat opening pushes a thread-mode ChatScreen with a new open
 * id.
 */
package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.thulur.presentation.DEFAULT_APP_LANGUAGE_CODE
import com.example.thulur.presentation.dailyfeed.thread_history.ThreadHistoryViewModel
import com.example.thulur.presentation.root.AppRootUiState
import kotlinx.datetime.LocalDate
import org.koin.core.parameter.parametersOf

data class ThreadHistoryScreen(
    private val sessionInstanceId: Int,
    private val threadId: String,
    private val threadName: String,
    private val anchorSelectedDay: LocalDate,
) : Screen {
    /**
     * The anchor day and name are left out, so the same thread in the same session always gets the
     * same key.
     */
    override val key: String = threadHistoryScreenKey(sessionInstanceId, threadId)

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Read only for the language: a Ready state from another session, Loading or Unready falls
        // back to DEFAULT_APP_LANGUAGE_CODE.
        val rootState by rememberAppRootScreenModel(navigator).uiState.collectAsState()
        // Passed positionally, so this order must match the Koin definition.
        val screenModel = koinScreenModel<ThreadHistoryViewModel> { parametersOf(threadId, threadName) }
        val uiState by screenModel.uiState.collectAsState()

        // Fully qualified because this Screen class shares its simple name with the composable.
        com.example.thulur.presentation.dailyfeed.thread_history.ThreadHistoryScreen(
            state = uiState,
            anchorSelectedDay = anchorSelectedDay,
            appLanguageCode = (rootState as? AppRootUiState.Ready)?.takeIf { ready ->
                ready.sessionInstanceId == sessionInstanceId
            }?.appLanguageCode ?: DEFAULT_APP_LANGUAGE_CODE,
            onBackClick = { navigator.pop() },
            onRetry = screenModel::retry,
            onArticleOpen = { navigator.pushTrackedArticleReader(sessionInstanceId, it) },
            onChatOpen = {
                navigator.push(
                    ChatScreen(
                        sessionInstanceId = sessionInstanceId,
                        openId = nextChatOpenId(),
                        title = threadName,
                        mode = ChatMode.Thread(threadId, threadName),
                    ),
                )
            },
        )
    }
}
