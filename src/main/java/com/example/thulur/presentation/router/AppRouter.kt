/*
 * Turns the root model's state into navigation for a Voyager navigator that starts on a loading
 * screen. AppRootUiState is reduced to the smaller AppRootNavigationState, so only session changes
 * alter the stack, and that state is then mapped to a root screen. The screen-key builders embed
 * sessionInstanceId, so screens of a new session never share keys with those of an earlier one.
 * Voyager keys screen models by screen key, so each session also gets its own models.
 */
package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinNavigatorScreenModel
import cafe.adriel.voyager.navigator.Navigator
import com.example.thulur.presentation.root.AppRootScreenModel
import com.example.thulur.presentation.root.AppRootUiState
import com.example.thulur.presentation.theme.ThemeMode
import java.util.concurrent.atomic.AtomicInteger

@Composable
fun AppRouter() {
    Navigator(RouterLoadingScreen(), content = ComposableSingletonsAppRouter.routerContent)
}

/**
 * Navigator-scoped, so the router and every screen of this navigator share one AppRootScreenModel.
 */
@Composable
internal fun rememberAppRootScreenModel(navigator: Navigator): AppRootScreenModel =
    navigator.koinNavigatorScreenModel()

/**
 * Ready is a data class, so two Ready values are equal exactly when their sessionInstanceId is.
 */
internal sealed interface AppRootNavigationState {
    data object Loading : AppRootNavigationState
    data object Unready : AppRootNavigationState
    data class Ready(val sessionInstanceId: Int) : AppRootNavigationState
}

/**
 * Loading has no stored theme yet, so it draws in Light.
 */
internal fun AppRootUiState.themeMode(): ThemeMode = when (this) {
    AppRootUiState.Loading -> ThemeMode.Light
    is AppRootUiState.Unready -> themeMode
    is AppRootUiState.Ready -> themeMode
}

/**
 * Only what decides the screen stack: theme, label, language or tier changes leave it equal.
 */
internal fun AppRootUiState.navigationState(): AppRootNavigationState = when (this) {
    AppRootUiState.Loading -> AppRootNavigationState.Loading
    is AppRootUiState.Unready -> AppRootNavigationState.Unready
    is AppRootUiState.Ready -> AppRootNavigationState.Ready(sessionInstanceId)
}

internal fun AppRootNavigationState.toScreen(): Screen = when (this) {
    AppRootNavigationState.Loading -> RouterLoadingScreen()
    AppRootNavigationState.Unready -> AuthRouteScreen()
    is AppRootNavigationState.Ready -> DailyFeedScreen(sessionInstanceId)
}

internal fun rootLoadingScreenKey(): String = "root-loading"
internal fun authScreenKey(): String = "auth"
internal fun dailyFeedScreenKey(sessionInstanceId: Int): String = "daily-feed/$sessionInstanceId"
internal fun settingsScreenKey(sessionInstanceId: Int): String = "settings/$sessionInstanceId"
/**
 * Example: in session 3, the fifth chat opening gives "chat/3/5", a key no earlier opening used.
 */
internal fun chatScreenKey(sessionInstanceId: Int, openId: Int): String = "chat/$sessionInstanceId/$openId"
internal fun articleReaderScreenKey(sessionInstanceId: Int, articleId: String): String =
    "article-reader/$sessionInstanceId/$articleId"
internal fun browserArticleReaderScreenKey(sessionInstanceId: Int, url: String): String =
    "browser-article-reader/$sessionInstanceId/$url"
internal fun threadHistoryScreenKey(sessionInstanceId: Int, threadId: String): String =
    "thread-history/$sessionInstanceId/$threadId"

/**
 * Shared by the whole process and starting at 0, so the first id is 1; incrementAndGet keeps ids
 * distinct even across threads.
 */
private val chatOpenIds = AtomicInteger()

/**
 * A new id each time a chat is opened, so each opening gets a fresh ChatViewModel.
 */
internal fun nextChatOpenId(): Int = chatOpenIds.incrementAndGet()

/**
 * General chat is about the whole feed; Thread chat about one thread's articles.
 */
sealed interface ChatMode {
    data object General : ChatMode
    data class Thread(val threadId: String, val threadName: String) : ChatMode
}
