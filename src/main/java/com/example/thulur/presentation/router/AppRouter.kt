package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.example.thulur.presentation.root.AppRootScreenModel
import com.example.thulur.presentation.root.AppRootUiState
import com.example.thulur.presentation.theme.ThemeMode
import kotlinx.datetime.LocalDate

// SKELETON (section E): signatures settled, bodies to be written.

@Composable
fun AppRouter() {
    Navigator(RouterLoadingScreen(), content = ComposableSingletonsAppRouter.routerContent)
}

@Composable
internal fun rememberAppRootScreenModel(navigator: Navigator): AppRootScreenModel = TODO()

internal sealed interface AppRootNavigationState {
    data object Loading : AppRootNavigationState
    data object Unready : AppRootNavigationState
    data class Ready(val sessionInstanceId: Int) : AppRootNavigationState
}

internal fun AppRootUiState.themeMode(): ThemeMode = TODO()

internal fun AppRootUiState.navigationState(): AppRootNavigationState = TODO()

internal fun AppRootNavigationState.toScreen(): Screen = TODO()

internal fun rootLoadingScreenKey(): String = TODO()
internal fun authScreenKey(): String = TODO()
internal fun dailyFeedScreenKey(sessionInstanceId: Int): String = TODO()
internal fun settingsScreenKey(sessionInstanceId: Int): String = TODO()
internal fun chatScreenKey(sessionInstanceId: Int, openId: Int): String = TODO()
internal fun articleReaderScreenKey(sessionInstanceId: Int, articleId: String): String = TODO()
internal fun browserArticleReaderScreenKey(sessionInstanceId: Int, url: String): String = TODO()
internal fun threadHistoryScreenKey(sessionInstanceId: Int, threadId: String): String = TODO()

/**
 * A new id each time a chat is opened, so each opening gets a fresh ChatViewModel.
 */
internal fun nextChatOpenId(): Int = TODO()

/**
 * General chat is about the whole feed; Thread chat about one thread's articles.
 */
sealed interface ChatMode {
    data object General : ChatMode
    data class Thread(val threadId: String, val threadName: String) : ChatMode
}

// SKELETON (section G)
data class ThreadHistoryScreen(
    private val sessionInstanceId: Int,
    private val threadId: String,
    private val threadName: String,
    private val anchorSelectedDay: LocalDate,
) : Screen {
    override val key: String = threadHistoryScreenKey(sessionInstanceId, threadId)

    @Composable
    override fun Content() {
    }
}

// SKELETON (section E)
internal class AuthRouteScreen : Screen {
    override val key: String = authScreenKey()

    @Composable
    override fun Content() {
    }
}
