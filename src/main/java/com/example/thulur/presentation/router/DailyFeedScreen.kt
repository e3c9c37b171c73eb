/*
 * Shows the daily feed inside a Voyager navigator, feeding the feed composable from its own view
 * model and from the app root's state. Feed actions (retry, day back and forward, view mode,
 * scroll, focus) go straight to the view model; settings, chat, thread history and article opening
 * push new screens. Every pushed screen carries this screen's sessionInstanceId. The next-feed
 * label and the language come from the root only while its Ready state has the same session id;
 * otherwise the label is null and the language falls back to the default.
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
import com.example.thulur.presentation.dailyfeed.DailyFeedViewModel
import com.example.thulur.presentation.dailyfeed.dailyFeedColors
import com.example.thulur.presentation.dailyfeed.toTitleAppBarLabel
import com.example.thulur.presentation.root.AppRootUiState
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/**
 * As a data class, two instances with the same sessionInstanceId are equal.
 */
data class DailyFeedScreen(
    private val sessionInstanceId: Int,
) : Screen {
    /**
     * Computed once from the session id; Voyager uses the key to scope this screen's screen models
     * and saved state.
     */
    override val key: String = dailyFeedScreenKey(sessionInstanceId)

    @Composable
    override fun Content() {
        // Throws if no Navigator is provided, so this screen must be hosted inside one.
        val navigator = LocalNavigator.currentOrThrow
        val rootScreenModel = rememberAppRootScreenModel(navigator)
        // Only the Ready state is read, for the next-feed label and language; any other root state
        // gives the null and default values.
        val rootState by rootScreenModel.uiState.collectAsState()
        val screenModel = koinScreenModel<DailyFeedViewModel>()
        // The click lambdas read this delegated state when they run, so chat titles and thread
        // history anchors use the day selected at click time, not at composition.
        val uiState by screenModel.uiState.collectAsState()

        // Root state only applies while it belongs to this screen's session.
        com.example.thulur.presentation.dailyfeed.DailyFeedScreen(
            state = uiState,
            dailyFeedColors = dailyFeedColors(),
            nextFeedTimeLabel = (rootState as? AppRootUiState.Ready)?.takeIf { ready ->
                ready.sessionInstanceId == sessionInstanceId
            }?.nextFeedTimeLabel,
            settingsAppLanguageCode = (rootState as? AppRootUiState.Ready)?.takeIf { ready ->
                ready.sessionInstanceId == sessionInstanceId
            }?.appLanguageCode ?: DEFAULT_APP_LANGUAGE_CODE,
            onRetry = screenModel::retry,
            onBackClick = screenModel::onBackClick,
            onForwardClick = screenModel::onForwardClick,
            onSettingsClick = { navigator.push(SettingsScreen(sessionInstanceId)) },
            onChatOpen = {
                navigator.push(
                    ChatScreen(
                        sessionInstanceId = sessionInstanceId,
                        openId = nextChatOpenId(),
                        title = uiState.selectedDay.toTitleAppBarLabel(
                            today = Clock.System.todayIn(TimeZone.currentSystemDefault()),
                        ),
                        mode = ChatMode.General,
                    ),
                )
            },
            onTopicsViewModeChange = screenModel::onTopicsViewModeChange,
            onThreadArticlesVisibilityToggle = screenModel::onThreadArticlesVisibilityToggle,
            onTopicHistoryClick = { threadId, threadName ->
                navigator.push(
                    ThreadHistoryScreen(
                        sessionInstanceId = sessionInstanceId,
                        threadId = threadId,
                        threadName = threadName,
                        anchorSelectedDay = uiState.selectedDay,
                    ),
                )
            },
            onMoreArticlesClick = screenModel::onMoreArticlesClick,
            onArticleOpen = { navigator.pushTrackedArticleReader(sessionInstanceId, it) },
            onFeedScrollStateChange = screenModel::onFeedScrollStateChange,
            onFeedFocusConsumed = screenModel::onFeedFocusConsumed,
        )
    }
}
